/*
 * Fetches the agenda for the selected regions over HTTP, decodes it into AgendaItem objects, and
 * publishes the list and an AgendaUiState through LiveData. Loading starts when the view model is
 * created and can be started again later. The state goes to Loading, then to Error, Empty or
 * Success. The other methods join or leave a messaging topic for one event.
 */
package com.bravotec.privesceu.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class AgendaViewModel : ViewModel() {
    private val _agendaUIState = MutableLiveData<AgendaUiState>(AgendaUiState.Idle())
    val agendaUIState: LiveData<AgendaUiState> = _agendaUIState

    private val _items = MutableLiveData<List<AgendaItem>>(listOf())
    val items: LiveData<List<AgendaItem>> = _items

    init {
        loadAgenda()
    }

    /**
     * Uses postValue, so the state can be set from the HTTP callback thread; observers see only
     * the latest posted value.
     */
    private fun SetNewValue(newValue: AgendaUiState) {
        _agendaUIState.postValue(newValue)
    }

    private fun SetItems(newitems: List<AgendaItem>) {
        _items.postValue(newitems)
    }

    fun loadAgenda() {
        // Returns early when the current state is already Loading, so repeated calls do not start
        // overlapping requests.
        if (_agendaUIState.value is AgendaUiState.Loading)
            return

        SetNewValue(AgendaUiState.Loading("Se \u00eencarc\u0103..."))
        // The region parameter is the saved countries joined by commas.
        val url = "https://www.streams.example/mobile/agenda?region=" + PrivescEuSettings.getCountriesComma()
        viewModelScope.launch {
            url
                .httpGet()
                .responseString { _, _, result ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.getException()
                            println(ex)
                            SetNewValue(AgendaUiState.Error(ex))
                        }
                        is Result.Success -> {
                            val data = result.get()

                            // Unknown keys are ignored, so extra fields in the server's JSON do
                            // not make decoding fail.
                            val format = Json {
                                ignoreUnknownKeys = true
                            }

                            val agendaList = format.decodeFromString<List<AgendaItem>>(data)
                            // The list is posted before the state, so observers that react to
                            // Success or Empty can read the new items.
                            SetItems(agendaList)
                            if (agendaList.size == 0)
                                SetNewValue(AgendaUiState.Empty("Nu avem \u00een agend\u0103 evenimente planificate."))
                            else
                                SetNewValue(AgendaUiState.Success())
                        }
                    }
                }
        }
    }

    fun Subscribe(item: AgendaItem) {
        // The topic name joins the prefix with the event id; for example, LiveID 42 gives live_42.
        Firebase.messaging.subscribeToTopic("live_" + item.LiveID)
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    // NOP
                }
            }
    }

    fun UnSubscribe(item: AgendaItem) {
        Firebase.messaging.unsubscribeFromTopic("live_" + item.LiveID)
            .addOnCompleteListener {
                // The stored subscription is removed only after the topic unsubscribe succeeds.
                if (it.isSuccessful) {
                    PrivescEuSettings.UnSubscribeFromLive(item.LiveID)
                }
            }
    }
}
