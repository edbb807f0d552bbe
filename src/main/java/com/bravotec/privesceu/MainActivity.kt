/*
 * Sets up the app's single activity. It publishes itself and the application context through
 * companion fields, loads saved settings and billing SKUs, and scans the launch extras for a
 * "liveid" key. It then composes the tab UI inside the app theme, passing the activity-scoped
 * billing view model down so the tabs share it.
 */
package com.bravotec.privesceu

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import com.bravotec.privesceu.models.BillingViewModel
import com.bravotec.privesceu.models.PrivescEuSettings
import com.bravotec.privesceu.ui.PrivescEuTheme
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class MainActivity : AppCompatActivity() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics;

    /**
     * The viewModels() delegate scopes this to the activity, so it survives configuration changes
     * and stays the same instance that TabsView receives.
     */
    private val billingViewModel: BillingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics
        // Stored in the companion so code without a reference can reach the running activity and
        // the application context, which outlives this activity.
        me = this
        MainActivity.applicationContext = this.applicationContext;

        // Settings load before the UI is composed below.
        PrivescEuSettings.Load(applicationContext);
        billingViewModel.LoadSkus(applicationContext);

        // Deep link data is read but not used yet
        val action: String? = intent.action
        val data: Uri? = intent.data

        // Look for a live id passed in the launch extras
        val extras = intent.extras
        // With no extras the scan is skipped, and only the "liveid" key is looked at.
        if (extras != null) {
            for (key in extras.keySet()) {
                if (key == "liveid") {
                    val liveId = intent.extras?.get(key) as? String;
                    if (liveId != null) break;
                }
            }
        }

        setContent {
            PrivescEuTheme {
                Surface(color = MaterialTheme.colors.background) {
                    TabsView(billingViewModel);
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is cleared only if it still points at this instance, so a newer activity set during
        // recreation is not wiped.
        if (me == this) me = null
    }

    companion object {
        /**
         * Both stay null until onCreate first runs; me is null again once its activity is destroyed.
         */
        var applicationContext : Context? = null;
        var me : MainActivity? = null;
    }
}
