/*
 * Creates a CountersViewModel bound to the given liveId, since that ViewModel needs a constructor
 * argument; asking for any unrelated class throws IllegalArgumentException.
 */
package com.bravotec.privesceu.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CountersViewModelFactory (val liveId: Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CountersViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CountersViewModel(liveId) as T
        }
        throw IllegalArgumentException("Unable to construct counter viewmodel")
    }
}
