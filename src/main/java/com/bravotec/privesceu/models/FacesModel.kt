/*
 * Holds the face list for one liveId as LiveData for the UI to observe. Construction starts a
 * fetch at once. On success the JSON response is decoded into FaceItem objects and posted through
 * SetItems, so observers first see an empty list and then the loaded one.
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

class FacesModel(val liveId: Int) : ViewModel() {

    // Backing property to avoid state updates from other classes
    private val _items = MutableLiveData<List<FaceItem>>(listOf<FaceItem>())

    // The UI observes this LiveData to get its state updates
    val items: LiveData<List<FaceItem>> = _items




    /**
     * postValue can be called from a non-main thread, and observers get only the latest posted
     * list.
     */
    fun SetItems(newitems: List<FaceItem>) {
        _items.postValue(newitems)
    }


    fun loadFaces() {
        viewModelScope.launch {

            "https://www.streaming.example/api/faces/$liveId".httpGet().responseString { _, _, result ->
                    when (result) {

                        is Result.Failure -> {
                            // A failed request is only printed, so items keeps its previous value.
                            val ex = result.getException()
                            println(ex)
                        }

                        is Result.Success -> {

                            val str = result.get()
                            // ignoreUnknownKeys lets extra server fields pass. Malformed JSON or a
                            // missing required field still throws.
                            val json = Json { ignoreUnknownKeys = true };
                            val items = json.decodeFromString<List<FaceItem>>(str)
                            this@FacesModel.SetItems(items)


                        }


                    }

                }

        }
    }

    /**
     * Runs loadFaces once for each new instance.
     */
    init {
        loadFaces()

    }
}
