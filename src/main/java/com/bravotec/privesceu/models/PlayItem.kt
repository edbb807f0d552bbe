/*
 * Serializable data class for one live stream entry decoded from JSON, with Planned parsed through
 * DateSerializer.
 */
package com.bravotec.privesceu.models

import java.util.Date
import kotlinx.serialization.Serializable

@Serializable
data class PlayItem(
    val LiveID: Int,
    val Title: String,
    @Serializable(with = DateSerializer::class)
    val Planned: Date,
    var Tags: List<String>,
    val ForSubscribers: Boolean,
    val LiveStatus: Int,
    val ThumnailUrl : String,
    val PlayVideoUrl : String
)
