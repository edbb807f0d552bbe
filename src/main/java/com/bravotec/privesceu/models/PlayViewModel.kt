/*
 * Holds the loading state and the fetched PlayItem for one liveId. Building the model calls
 * loadPlayUrl, which asynchronously GETs JSON for that ID with Fuel and decodes it into PlayItem.
 * On success it posts the item and then Success; on failure it posts Error with the exception. The
 * UI observes playerUIState and item.
 */
package com.bravotec.privesceu.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class PlayViewModel(val liveId: Int) : ViewModel() {
    private val _playerUIState = MutableLiveData<PlayerInfoUiState>(PlayerInfoUiState.Idle())
    val playerUIState: LiveData<PlayerInfoUiState> = _playerUIState

    /**
     * Placeholder with zero and empty fields, shown until the first successful load.
     */
    private val _item =  MutableLiveData<PlayItem>(PlayItem(0, "", Date(0), emptyList(), false, 0, "", ""))
    val item: LiveData<PlayItem> = _item

    init {
        loadPlayUrl()
    }

    /**
     * postValue may be called from any thread, so this is usable inside the HTTP callback.
     */
    internal fun SetNewUiValue(newValue: PlayerInfoUiState) {
        _playerUIState.postValue(newValue)
    }

    internal fun SetItem(newItem: PlayItem) {
        _item.postValue(newItem)
    }

    fun loadPlayUrl(){
        // Skips the request while a load is already in progress.
        if (_playerUIState.value is PlayerInfoUiState.Loading)
            return

        SetNewUiValue(
            PlayerInfoUiState.Loading("Se încarcă...")
        )

        viewModelScope.launch {
            val url = "https://www.streams.example/mobile/video/$liveId"
            // async
            url.httpGet().responseString { _, _, result ->
                when (result) {
                    is Result.Failure -> {
                        val ex = result.getException()

                        SetNewUiValue(
                            PlayerInfoUiState.Error(ex)
                        )
                    }
                    is Result.Success -> {
                        val data = result.get()
                        // Unknown JSON keys are ignored instead of failing the decode.
                        val playItem = Json { ignoreUnknownKeys = true }.decodeFromString<PlayItem>(data)
                        SetItem(playItem)

                        SetNewUiValue(
                            PlayerInfoUiState.Success()
                        )
                    }
                }
            }
        }
    }


}
