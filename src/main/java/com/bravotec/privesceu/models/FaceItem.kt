/*
 * Holds one face record that is decoded from the faces endpoint's JSON list.
 */
package com.bravotec.privesceu.models

import kotlinx.serialization.Serializable

@Serializable
data class FaceItem(
    val personid: String,
    val videoid: String,
    val profileid: String?,
    val imageid: String,
    val fullname: String?,
    val info: String?,
    val framescount: Int
)
