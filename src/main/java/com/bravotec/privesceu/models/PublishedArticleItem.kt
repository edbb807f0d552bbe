/*
 * Serializable pair of domain and URL strings, decoded from JSON article lists.
 */
package com.bravotec.privesceu.models

import kotlinx.serialization.Serializable

@Serializable
data class PublishedArticleItem(val domain:String, val url:String)
