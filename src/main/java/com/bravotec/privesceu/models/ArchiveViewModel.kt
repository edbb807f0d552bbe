/*
 * Fetches the archive list for the selected regions and exposes it as LiveData. Construction
 * starts the first load, and each loadArchive call sends one HTTP GET through Fuel. On success the
 * JSON body is decoded into LiveItem objects, skipping unknown fields, and replaces the whole
 * list; on failure the exception is printed and the previous list stays.
 */
package com.bravotec.privesceu.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class ArchiveViewModel : ViewModel() {
    /**
     * Starts as an empty list, so observers have a value before the first response arrives.
     */
    private val _items = MutableLiveData<List<LiveItem>>(listOf())
    val items: LiveData<List<LiveItem>> = _items

    init {
        loadArchive()
    }

    fun loadArchive() {
        // The region parameter is the comma-joined country list from settings.
        val url = "https://www.streams.example/mobile/archive?region=" + PrivescEuSettings.getCountriesComma()
        viewModelScope.launch {
            url.httpGet()
                .responseString { _, _, result ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.getException()
                            println(ex)
                        }
                        is Result.Success -> {
                            val jsonParser = Json { ignoreUnknownKeys = true }
                            // postValue, because the response callback may run off the main thread.
                            _items.postValue(jsonParser.decodeFromString<List<LiveItem>>(result.get()))
                        }
                    }
                }
        }
    }
}
