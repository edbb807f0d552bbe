/*
 * Closed set of UI states: Empty and Loading carry a message, Error the thrown exception, and
 * Success and Idle carry nothing.
 */
package com.bravotec.privesceu.models

sealed class PlayerInfoUiState {
    data class Empty(val message:String): PlayerInfoUiState()
    data class Loading(val message:String): PlayerInfoUiState()
    data class Error(val exception: Throwable): PlayerInfoUiState()
    class Success(): PlayerInfoUiState()
    class Idle(): PlayerInfoUiState()
}
