/*
 * Load states for the lives list; Loading and Empty carry text, Error the failure.
 */
package com.bravotec.privesceu.models

sealed class LivesUiState{
    class Success() : LivesUiState()
    data class Error(val exception: Throwable) : LivesUiState()
    data class Loading(val message: String) : LivesUiState()
    data class Empty(val message: String) : LivesUiState()
    class Idle() : LivesUiState()
}
