/*
 * Fetches a JSON list of published articles for one live id over HTTP and exposes it as LiveData.
 * Construction starts the load immediately. On success the decoded list replaces the items, while
 * a failure is only printed and leaves the current list unchanged, which starts out empty.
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

class ReadArticolesViewModel(val liveId:Int) : ViewModel() {
    private val _items = MutableLiveData<List<PublishedArticleItem>>(emptyList())
    val items: LiveData<List<PublishedArticleItem>> = _items

    fun SetItems(newitems:List<PublishedArticleItem>)
    {
        // postValue may be called from any thread, unlike setValue.
        _items.postValue(newitems)
    }

    init {
        loadPublishedArticles(liveId)
    }

    fun loadPublishedArticles(liveId:Int) {
        viewModelScope.launch {
            ("https://www.stream-archive.example/mobile/published/$liveId").httpGet().responseString { _, _, result -> when (result) {
                    is Result.Failure -> {
                        val ex = result.getException()
                        println(ex)
                    }
                    is Result.Success -> {
                        val data = result.get()
                        // ignoreUnknownKeys lets JSON fields other than domain and url be skipped
                        // instead of failing the decode.
                        val json = Json { ignoreUnknownKeys = true }
                        val articles = json.decodeFromString<List<PublishedArticleItem>>(data)
                        SetItems(articles)
                    }
                } }
        }
    }
}
