/*
 * Checks the Firebase messaging service under Robolectric. It must be registered in the manifest
 * for the messaging action. Of two received messages, only the data-only one is rebroadcast
 * locally with its liveid; the one that carries a notification is not forwarded.
 */
package com.bravotec.privesceu

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bravotec.privesceu.models.PrivescEuConstants
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    @Test
    fun aLiveIdInTheDataIsSentOnAndANotificationIsOnlyLogged() {
        // Collects every liveid extra from the local broadcast, so duplicates or extra broadcasts
        // would show up in the final list.
        val liveIds = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                liveIds += intent.getStringExtra("liveid")
            }
        }, IntentFilter(PrivescEuConstants.NEW_LIVE_STARTED_LOCAL_INTENT))
        // The service is found as the platform finds it: by the messaging action in the manifest.
        val found = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(PrivescEuMessagingService::class.java.name, found.single().serviceInfo.name)

        val service = Robolectric.setupService(PrivescEuMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(mapOf("liveid" to "101"), RemoteMessage.Notification("Live nou")))
        service.onMessageReceived(RemoteMessage(mapOf("liveid" to "102")))
        // Local broadcasts are delivered on the main looper, so it must run before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("102"), liveIds)
    }
}
