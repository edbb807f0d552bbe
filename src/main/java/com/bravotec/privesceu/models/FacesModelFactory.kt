/*
 * Lets a ViewModelProvider build FacesModel with a liveId argument.
 */
package com.bravotec.privesceu.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FacesModelFactory(val liveId: Int) : ViewModelProvider.Factory {

    /**
     * Any class assignable from FacesModel gets a new FacesModel(liveId). Every other class throws
     * IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FacesModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FacesModel(liveId) as T
        }
        throw IllegalArgumentException("Unable to construct faces viewmodel")
    }
}
