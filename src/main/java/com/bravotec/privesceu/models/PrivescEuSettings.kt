package com.bravotec.privesceu.models

import android.content.Context

/**
 * The user's choices, kept in memory and written to / read from the app's SharedPreferences by
 * Save / Load: the regions of the lists, and the lives and tags whose alerts are on.
 */
object PrivescEuSettings {
    private const val PREFERENCES = "PrivescEuSettings"
    private val countries = mutableSetOf<Country>()
    private val liveIds = mutableSetOf<Int>()
    private val tags = mutableSetOf<String>()

    fun Load(context: Context) {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val codes = preferences.getStringSet("countries", emptySet())!!
        countries.clear()
        Country.values().filterTo(countries) { it.country.toString() in codes }
        liveIds.clear()
        preferences.getStringSet("lives", emptySet())!!.mapTo(liveIds) { it.toInt() }
        tags.clear()
        tags.addAll(preferences.getStringSet("tags", emptySet())!!)
    }

    fun Save(context: Context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putStringSet("countries", countries.map { it.country.toString() }.toSet())
            .putStringSet("lives", liveIds.map { it.toString() }.toSet())
            .putStringSet("tags", tags.toSet())
            .apply()
    }

    /**
     * The selected countries' codes, e.g. "2,3"; empty when none is selected, so that the server
     * determines the country.
     */
    fun getCountriesComma(): String =
        countries.sortedBy { it.country }.joinToString(",") { it.country.toString() }

    fun isSelectedCountry(country: Country) = country in countries

    fun selectCountry(country: Country) {
        countries.add(country)
    }

    fun unSelectCountry(country: Country) {
        countries.remove(country)
    }

    fun isLiveIdSubscribed(liveId: Int) = liveId in liveIds

    fun SubscribeToLive(liveId: Int) {
        liveIds.add(liveId)
    }

    fun UnSubscribeFromLive(liveId: Int) {
        liveIds.remove(liveId)
    }

    fun isTagSubscribed(tag: String) = tag in tags

    fun SubscribeToTag(tag: String) {
        tags.add(tag)
    }

    fun UnSubscribeFromTag(tag: String) {
        tags.remove(tag)
    }
}
