/*
 * Supplies the live id constructor argument when ViewModelProvider creates a
 * ReadArticolesViewModel. Any requested class that the isAssignableFrom check rejects gets an
 * IllegalArgumentException.
 */
package com.bravotec.privesceu.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ReadArticolesViewModelFactory(val liveId:Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ReadArticolesViewModel::class.java)) {

            @Suppress("UNCHECKED_CAST")
            return ReadArticolesViewModel(liveId) as T
        }
        throw IllegalArgumentException("Unable to construct read articles viewmodel")
    }
}
