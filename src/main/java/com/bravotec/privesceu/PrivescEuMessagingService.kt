/*
 * Handles Firebase Cloud Messaging pushes. A message with a notification payload is only logged. A
 * data message carrying "liveid" is rebroadcast in-process through LocalBroadcastManager with the
 * new-live-started action, which app receivers can listen for.
 */
package com.bravotec.privesceu

import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bravotec.privesceu.models.PrivescEuConstants
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class PrivescEuMessagingService : FirebaseMessagingService() {
    val TAG = "Privesc.Eu Messaging";

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.title}")
            // Because of this early return, a message carrying both notification and data payloads
            // never reaches processMessage.
            return;
        }

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            processMessage(remoteMessage);
        }
    }

    fun processMessage(remoteMessage: RemoteMessage) {
        if(remoteMessage.data.containsKey("liveid")){
            // If the key maps to null, the method returns without broadcasting.
            val path = remoteMessage.data["liveid"] ?: return;
            LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(Intent(PrivescEuConstants.NEW_LIVE_STARTED_LOCAL_INTENT).putExtra("liveid", path));
        }
    }
}
