/*
 * Lets the ViewModel provider build a TimeMarksViewModel with person and video ids, since the
 * default provider needs a no-argument constructor. Any unrelated requested class makes create
 * throw IllegalArgumentException.
 */
package com.bravotec.privesceu.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TimeMarksViewModelFactory(val personId: String,val videoId: String) :  ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TimeMarksViewModel::class.java)) {
            // The unchecked cast holds because the check above ensures T can hold a
            // TimeMarksViewModel.
            return TimeMarksViewModel(personId,videoId) as T
        }
        throw IllegalArgumentException("Unable to construct time makrs viewmodel")
    }
}
