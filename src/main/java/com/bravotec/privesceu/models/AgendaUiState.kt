/*
 * Lists the states the agenda screen moves through; Loading and Empty carry a message, Error the
 * failure.
 */
package com.bravotec.privesceu.models

sealed class AgendaUiState {
    class Idle : AgendaUiState()
    class Success : AgendaUiState()
    data class Loading(val message: String) : AgendaUiState()
    data class Error(val exception: Throwable) : AgendaUiState()
    data class Empty(val message: String) : AgendaUiState()
}
