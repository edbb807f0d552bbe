/*
 * Serializable record of one live broadcast, decoded from JSON with Planned read through
 * DateSerializer.
 */
package com.bravotec.privesceu.models

import java.util.Date
import kotlinx.serialization.Serializable

@Serializable
data class LiveItem(
    val LiveID: Int,
    val Title : String,
    @Serializable(DateSerializer::class)
    val Planned: Date,
    val ThumnailUrl : String
) {
}
