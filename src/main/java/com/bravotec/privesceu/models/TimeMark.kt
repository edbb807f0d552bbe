/*
 * A serializable pairing of an integer time with its text label.
 */
package com.bravotec.privesceu.models

import kotlinx.serialization.Serializable

@Serializable
data class TimeMark (val time: Int, val text: String) {
}
