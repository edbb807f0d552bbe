/*
 * Fetches live broadcasts over HTTP and exposes them, with a load state, as LiveData. Construction
 * starts the first load, which sets Loading, decodes the JSON reply into LiveItem objects, then
 * posts the items and an Error, Empty or Success state.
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

class LivesViewModel : ViewModel() {



    // Initially, state is Idle
    private val _livesUIState = MutableLiveData<LivesUiState>(LivesUiState.Idle())
    val livesUIState: LiveData<LivesUiState> = _livesUIState

    private val _items = MutableLiveData<List<LiveItem>>(listOf<LiveItem>())
    val items : LiveData<List<LiveItem>> = _items



    fun SetNewValue(newValue:LivesUiState)
    {
        // postValue works off the main thread; observers get the value later, on the main thread.
        _livesUIState.postValue(newValue)

    }

    fun SetItems(newitems:List<LiveItem>)
    {
        _items.postValue(newitems)

    }

    init {
        loadBoardcasting()
    }



    fun loadBoardcasting() {
        // Skips the call while a request is in flight; only the response callback moves the state
        // out of Loading.
        if (_livesUIState.value is LivesUiState.Loading) return;

        SetNewValue(LivesUiState.Loading("Se încarcă..."))

        val url = "https://www.streams.example/mobile/broadcasting?region=" + PrivescEuSettings.getCountriesComma()
        viewModelScope.launch{
            url.httpGet()
                .responseString { _, _, result ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.getException()
                            println(ex)
                            SetNewValue(LivesUiState.Error(ex))
                        }
                        is Result.Success -> {
                            val data = result.get()
                            // Extra fields are ignored, but every LiveItem property must be
                            // present under its exact name.
                            val jsonParser = Json { ignoreUnknownKeys = true }
                            val liveList = jsonParser.decodeFromString<List<LiveItem>>(data)
                            // Items are posted before the state, so Empty comes with an empty
                            // list.
                            SetItems(liveList)
                            if(liveList.size==0)
                                SetNewValue(LivesUiState.Empty("În acest moment nu se transmite nici un live."))
                            else
                                SetNewValue(LivesUiState.Success())

                        }
                    }
                }

        }

    }

}
