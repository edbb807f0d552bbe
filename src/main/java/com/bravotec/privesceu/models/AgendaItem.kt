/*
 * Holds one agenda entry decoded from JSON, with its planned time read through DateSerializer.
 */
package com.bravotec.privesceu.models

import java.util.Date
import kotlinx.serialization.Serializable

@Serializable
data class AgendaItem(
    val LiveID: Int,
    val Title: String,
    @Serializable(with = DateSerializer::class)
    val Planned: Date,
    val Address: String?
)
