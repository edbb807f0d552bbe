/*
 * Factory that hands liveId to the PlayViewModel constructor and throws for any class it cannot
 * build.
 */
package com.bravotec.privesceu.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PlayViewModelFactory(val liveId: Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts PlayViewModel or any supertype of it, such as ViewModel.
        if (modelClass.isAssignableFrom(PlayViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PlayViewModel(liveId) as T
        }
        throw IllegalArgumentException("Unable to construct play viewmodel")
    }
}
