/*
 * Holds the time marks for one person and video, fetched over HTTP as a JSON list as soon as the
 * view model is built. The fetch is asynchronous. On success its callback decodes the body and
 * posts the list to LiveData, so observers first see an empty list and then the loaded one. On
 * failure the exception is printed and the list keeps its previous value.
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

class TimeMarksViewModel(val personId: String,val videoId: String)   : ViewModel() {

    /**
     * Starting with an empty list gives observers a non-null value before the request completes.
     */
    private val _items = MutableLiveData<List<TimeMark>>(emptyList())
    val items: LiveData<List<TimeMark>> = _items

    init {
        // The ids from the constructor, supplied by the factory, drive the first load.
        loadTimemarks(personId,videoId)
    }

    internal fun SetItems(newitems: List<TimeMark>)
    {
        // postValue may be called from any thread, so the network callback can deliver results
        // whichever thread it runs on.
        _items.postValue(newitems)
    }

    /**
     * A successful call replaces the whole list rather than appending to it.
     */
    fun loadTimemarks(personId: String,videoId: String) {
        viewModelScope.launch {
            ("https://www.streams.example/api/timemarks/"+personId+"/"+videoId).httpGet().responseString { request, response, result ->
                when (result) {
                    is Result.Failure -> {
                        val ex = result.getException()
                        println(ex)
                    }
                    is Result.Success -> {
                        val data = result.get()
                        var format = Json {
                            // Fields in the response other than time and text are skipped instead
                            // of failing the decode.
                            ignoreUnknownKeys = true
                        }
                        val timeMarks = format.decodeFromString<List<TimeMark>>(data)

                        SetItems(timeMarks)
                    }
                }
            }
        }

    }
}
