/*
 * Keeps one live's counters as LiveData, starting from fixed values and replaced each minute by
 * stats fetched over HTTP and decoded from JSON. Clap raises Applause on a copy, publishes it,
 * then posts the applause to the server. Every update passes through SetItem's postValue, so the
 * timer thread and network callbacks can publish. The timer keeps running until onCleared cancels
 * it.
 */
package com.bravotec.privesceu.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class CountersViewModel (val liveId: Int) : ViewModel() {

    /**
     * These values stay visible until the first fetch, which happens only one minute after
     * construction.
     */
    private val _item: MutableLiveData<CountersItem> = MutableLiveData(CountersItem(liveId, 0, 1, 0, 1, 0))
    /**
     * Read-only view handed out by getItem, so observers cannot write the counters.
     */
    private val item: LiveData<CountersItem> = _item
    private val ONE_MINUTE: Long = 60000
    private val timer: Timer = Timer()

    init {
        // Delay and period are both ONE_MINUTE: the first run is at 60 s, then every 60 s, on the
        // Timer's own thread.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // refresh the counters every minute
                loadCounters(liveId)
            }
        }, ONE_MINUTE, ONE_MINUTE)
    }

    override fun onCleared() {
        // The player is left for good: the timer thread stops with it.
        timer.cancel()
    }

    fun getItem(): LiveData<CountersItem> {
        return item
    }

    internal fun SetItem(newItem: CountersItem) {
        _item.postValue(newItem)
    }

    fun Clap() {
        // copy gives observers a new instance instead of changing the one they already hold.
        val item: CountersItem = _item.value!!.copy()
        item.Applause++
        SetItem(item)
        // The local count shows at once; the next fetch replaces the whole item with the server's
        // values, including Applause.
        SendClapToServer(liveId)
    }

    private fun SendClapToServer(liveId: Int) {
        viewModelScope.launch {
            "https://www.live-portal.example/api/live/applause/$liveId".httpPost()
                    .responseString { _, _, result ->
                        when (result) {
                            is Result.Failure -> {
                                // handle failure / exception
                                val err = result.getException()
                                // Failure is only printed; the local Applause increment stays.
                                println(err)
                            }

                            is Result.Success -> {
                            }
                        }
                    }
        }
    }

    private fun loadCounters(liveId: Int) {
        viewModelScope.launch {
            "https://www.live-portal.example/mobile/stats/${liveId}".httpGet()
                    .responseString { _, _, result ->
                        when (result) {
                            is Result.Failure -> {
                                // handle failure / exception
                                val err = result.getException()
                                println(err)
                            }

                            is Result.Success -> {
                                val value = result.get()
                                // Extra fields in the response are ignored, but each of the six
                                // CountersItem fields must be present or decoding throws.
                                val format = Json { ignoreUnknownKeys = true }
                                val newItem = format.decodeFromString<CountersItem>(value)
                                SetItem(newItem)
                            }
                        }
                    }
        }
    }
}
