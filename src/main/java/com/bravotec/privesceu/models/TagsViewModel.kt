/*
 * Subscribes the device to Firebase Cloud Messaging topics and unsubscribes it, using topics named
 * "tag_" followed by the tag with spaces turned into underscores. Only a successful unsubscribe
 * updates PrivescEuSettings, and subscribing records nothing locally.
 */
package com.bravotec.privesceu.models

import androidx.lifecycle.ViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging

class TagsViewModel ( ) : ViewModel(){

    fun Subscribe(tag: String)
    {
        // For example, "live music" becomes "live_music", so the topic is "tag_live_music".
        val t = fixedTag(tag)
        Firebase.messaging.subscribeToTopic("tag_"+t).addOnCompleteListener { task ->
            task.isSuccessful
        }
    }

    fun UnSubscribe(tag: String)
    {
        val t = fixedTag(tag)
        Firebase.messaging.unsubscribeFromTopic("tag_"+t).addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            } else {
                // This passes the original tag, not the underscored topic form.
                PrivescEuSettings.UnSubscribeFromTag(tag)
            }
        }
    }

    // Topic names cannot contain spaces
    private fun fixedTag(tag: String): String
    {
        return tag.replace(" ", "_")
    }
}
