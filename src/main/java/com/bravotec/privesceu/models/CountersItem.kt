/*
 * Serializable record of one live's counters; Applause is mutable so a copy can be incremented.
 */
package com.bravotec.privesceu.models

import kotlinx.serialization.Serializable

@Serializable
data class CountersItem (
    val LiveID: Int,
    val Alerts: Int,
    val OnChat: Int,
    val Widgets: Int,
    val Impressions: Int,
    var Applause: Int
    )
