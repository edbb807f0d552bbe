/*
 * Runs the whole app under Robolectric against the test server and drives it through Compose
 * semantics. Each test launches MainActivity, waits for text that the server's data produces, and
 * taps tabs, toggles and bells. Assertions check what is on screen and the side effects the app
 * leaves behind: Firebase topics, PrivescEuSettings state, analytics and billing log lines, and
 * the activities it starts. PrivescEuSettings is one object for the whole run, so values set in
 * one step carry into the next.
 */
package com.bravotec.privesceu

import android.content.ContextWrapper
import android.content.Intent
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.bravotec.privesceu.models.BillingViewModel
import com.bravotec.privesceu.models.Country
import com.bravotec.privesceu.models.PrivescEuSettings
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The app as Android starts it (MainActivity), on the stand-in server's data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class AppTest {
    /**
     * Empty rule: it starts no activity itself, but finds the Compose content of the activities
     * that launchApp starts.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Titles from the server's live list: with no region chosen both are listed, and with only
     * Moldova chosen only the second one is.
     */
    private val romaniaLive = "Ședința plenară a Consiliului Local București"
    private val moldovaLive = "Conferința de presă a Ministerului Educației"

    @Test
    fun startLoadsTheSettingsAndOffersAndShowsTheTabsOnLives() {
        // Moldova is saved and then dropped only in memory. The Moldova-only list below can
        // therefore come only from the settings the app loads at start.
        PrivescEuSettings.selectCountry(Country.Moldova)
        PrivescEuSettings.Save(app)
        PrivescEuSettings.unSelectCountry(Country.Moldova)
        // Starts with a liveid extra, yet the Direct tab must still be the selected one.
        val scenario = launchApp(Intent(app, MainActivity::class.java).putExtra("liveid", "101"))
        listOf("Programme", "Direct", "Archives", "Réglages").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Direct").assertIsSelected()
        rule.waitForText(moldovaLive)
        rule.onNodeWithText(romaniaLive).assertDoesNotExist()
        scenario.onActivity {
            // Gets the same BillingViewModel the activity uses, through its ViewModelProvider; its
            // offers must already be loaded by the time the lives list shows.
            val offers = ViewModelProvider(it)[BillingViewModel::class.java].items.value!!
            assertEquals(listOf("Abonament lunar", "Abonament anual"), offers.map { offer -> offer.title })
        }
    }

    @Test
    fun livesShowLoadingThenTheCards() {
        // Requests are held until the block returns, so the loading caption is surely on screen
        // before any data arrives.
        slowNetwork {
            launchApp()
            rule.waitForText("Se încarcă lista live-urilor active.")
        }
        rule.waitForText(romaniaLive)
        rule.onNodeWithText(moldovaLive).assertExists()
        rule.onNodeWithText("joi, 17 decembrie 2026, 08:00").assertExists()
    }

    @Test
    fun livesErrorRetriesThenEmptyRefreshes() {
        offline {
            launchApp()
            rule.waitForText("Eroare la descarcarea informației despre live-uri.")
        }
        // The retry reads the settings again, so this choice makes the retry's answer an empty
        // list, which brings up the empty-state message.
        PrivescEuSettings.selectCountry(Country.None) // no live is in region 0
        rule.onNodeWithText("Reîncearcă").performClick()
        rule.waitForText("În acest moment nu se transmite nici un live. Vă invităm să priviți în arhivă.")
        PrivescEuSettings.unSelectCountry(Country.None)
        // A swipe down on the scrollable list is the pull-to-refresh, which reloads with the
        // region removed again.
        rule.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        rule.waitForText(romaniaLive)
    }

    @Test
    fun agendaListsEventsAndItsBellTogglesTheLiveTopic() {
        launchApp()
        slowNetwork {
            rule.onNodeWithText("Programme").performClick()
            rule.waitForText("Se încarcă lista evenimentelor planificate.")
        }
        rule.waitForText("Lansarea raportului anual al Curții de Conturi")
        rule.onNodeWithText("duminică, 20 decembrie 2026, 10:00").assertExists()
        rule.onNodeWithText("București, str. Lev Tolstoi 22-24").assertExists()
        // The first agenda bell belongs to event 201. Turning it on subscribes to the live_201
        // topic and records the id in settings.
        rule.onAllNodesWithContentDescription("Notification off")[0].performClick()
        rule.waitForIdle()
        assertTrue("live_201" in FirebaseMessaging.getInstance().topics)
        assertTrue(PrivescEuSettings.isLiveIdSubscribed(201))
        rule.onNodeWithContentDescription("Notification on").performClick()
        rule.waitForIdle()
        assertFalse("live_201" in FirebaseMessaging.getInstance().topics)
        assertFalse(PrivescEuSettings.isLiveIdSubscribed(201))
    }

    @Test
    fun agendaErrorRetriesThenEmptyRefreshes() {
        launchApp()
        offline {
            rule.onNodeWithText("Programme").performClick()
            rule.waitForText("Eroare la descarcarea informației despre agendă.")
        }
        PrivescEuSettings.selectCountry(Country.None)
        rule.onNodeWithText("Reîncearcă").performClick()
        rule.waitForText("Nu avem în agendă evenimente planificate. Reveniți mai târziu.")
        PrivescEuSettings.unSelectCountry(Country.None)
        rule.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        rule.waitForText("Ședința Consiliului Municipal Chișinău")
    }

    @Test
    fun archiveListsTheChosenRegionAndOpensTheVideo() {
        launchApp()
        rule.onNodeWithText("Réglages").performClick()
        rule.waitForText("Moldova")
        // Turns on the second region toggle, which narrows the region parameter of the archive
        // request.
        rule.onAllNodes(isToggleable())[1].performClick()
        rule.onNodeWithText("Archives").performClick()
        val title = "Forumul antreprenorilor din Bălți"
        rule.waitForText(title)
        rule.onNodeWithText("Audieri în comisia pentru cultură").assertDoesNotExist()
        // The thumbnail beside the title is tapped, not the title itself; the tap must log a
        // select_content analytics event with the video's id, 302.
        rule.onNode(hasContentDescription("Thumnail") and hasAnySibling(hasText(title))).performClick()
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "event select_content {content_type=video, item_id=302}" })
        rule.waitForText("Distribuie")
        rule.onNodeWithText(title).assertExists()
        rule.onNodeWithText("Archives").assertDoesNotExist()
    }

    @Test
    fun settingsListTheOffersStartTheirPurchaseAndOpenTheTerms() {
        launchApp()
        rule.onNodeWithText("Réglages").performClick()
        rule.waitForText("Setări")
        // Offer prices come from the SkuDetails that BillingViewModel loaded at start.
        rule.onNodeWithText("199,99 lei").assertExists()
        rule.onNodeWithText("Abonament lunar").performClick()
        rule.waitForIdle()
        assertTrue(billingFlowStarted("abonament_lunar"))
        // Starting the purchase flow alone must not mark the subscription as active.
        rule.onNodeWithText("ABONAMENT ACTIV").assertDoesNotExist()
        rule.onNodeWithText("Termeni și condiții").performClick()
        assertEquals("https://www.streamapp.example/Home/Regulament", nextStartedActivity()!!.dataString)
        rule.onNodeWithText("Politica de confidențialitate").performClick()
        assertEquals("https://www.streamapp.example/Home/Policy", nextStartedActivity()!!.dataString)
        // Completes a purchase through the billing client's test hook; the active banner then
        // appears and one offer's price is no longer shown.
        BillingClient.purchaseForTest("abonament_lunar")
        rule.waitForText("ABONAMENT ACTIV")
        rule.onNodeWithText("19,99 lei").assertDoesNotExist()
    }

    @Test
    fun regionsAndAlertsChosenBeforeARestartAreStillSet() {
        // use closes the scenario at the end of the block, destroying the activity.
        launchApp().use {
            rule.onNodeWithText("Réglages").performClick()
            rule.waitForText("Moldova")
            rule.onAllNodes(isToggleable())[1].performClick()
            rule.onNodeWithText("Programme").performClick()
            rule.waitForText("Ședința Consiliului Municipal Chișinău")
            rule.onAllNodesWithContentDescription("Notification off")[0].performClick()
            rule.onNodeWithText("Direct").performClick()
            rule.waitForText(romaniaLive)
            rule.onNode(hasContentDescription("Thumnail") and hasAnySibling(hasText(romaniaLive))).performClick()
            rule.waitForText("Alerte")
            // The first bell on the player screen is the first tag's, consiliul local.
            rule.onAllNodesWithContentDescription("Notification off")[0].performClick()
        }
        // A new process starts with nothing in memory.
        PrivescEuSettings.Load(object : ContextWrapper(app) {
            // Loading from a differently named, empty preferences file clears the in-memory
            // settings without touching the saved ones.
            override fun getSharedPreferences(name: String, mode: Int) = super.getSharedPreferences("new process", mode)
        })
        // Proves the clearing worked before the app gets the chance to load the real file.
        assertFalse(PrivescEuSettings.isTagSubscribed("consiliul local"))
        launchApp()
        rule.onNodeWithText("Réglages").performClick()
        rule.waitForText("Moldova")
        // The toggles, the tag and the agenda bell can come back only if the app loads the saved
        // settings at start.
        rule.onAllNodes(isToggleable())[0].assertIsOff()
        rule.onAllNodes(isToggleable())[1].assertIsOn()
        assertTrue(PrivescEuSettings.isTagSubscribed("consiliul local"))
        rule.onNodeWithText("Programme").performClick()
        rule.waitForText("Ședința Consiliului Municipal Chișinău")
        rule.onNode(hasContentDescription("Notification on") and hasAnySibling(hasText("Ședința Consiliului Municipal Chișinău"))).assertExists()
    }
}
