/*
 * Tests the player screen under Robolectric against the test server; each test opens a live by
 * tapping the thumbnail on its card. Through offline and slowNetwork the tests control which Fuel
 * requests fail or wait. They then read back the ExoPlayer found in the view tree, Firebase
 * topics, analytics and billing log lines, the server's log and counters, and the activities the
 * screen starts. Two private helpers press the full-screen button and imitate the recreation
 * Android performs when the orientation changes.
 */
package com.bravotec.privesceu

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.View
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.android.billingclient.api.BillingClient
import com.bravotec.privesceu.models.PrivescEuSettings
import com.google.firebase.messaging.FirebaseMessaging
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The player screen, opened as the app opens it: a tap on a live card of the stand-in's list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class PlayerTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Returns right after the tap, before the player screen has loaded; callers wait for whatever
     * they need.
     */
    private fun openLive(title: String): ActivityScenario<MainActivity> {
        val scenario = launchApp()
        rule.waitForText(title)
        rule.onNode(hasContentDescription("Thumnail") and hasAnySibling(hasText(title))).performClick()
        return scenario
    }

    @Test
    fun detailsAreFetchedAndTheStreamIsPrepared() {
        val scenario = launchApp()
        rule.waitForText("Ședința plenară a Consiliului Local București")
        // The list was loaded online; only the requests after the tap fail, which brings up the
        // player's error text.
        offline {
            rule.onAllNodesWithContentDescription("Thumnail")[0].performClick()
            rule.waitForText("Error when load video")
        }
        // The analytics event is logged on the tap even though loading failed.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "event select_content {content_type=video, item_id=101}" })
        // The app stays on the player screen while it shows the error, so the tab bar is absent.
        rule.onNodeWithText("Direct").assertDoesNotExist()
        // Holding the requests keeps the retry in its loading state long enough to see the
        // indeterminate progress bar.
        slowNetwork {
            rule.onNodeWithText("Reîncearcă").performClick()
            rule.waitFor(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate))
        }
        rule.waitForText("joi, 17 decembrie 2026, 08:00")
        rule.onNodeWithText("Ședința plenară a Consiliului Local București").assertExists()
        val player = scenario.player()
        // The player must have the stream address of live 101 and start playing without a tap.
        assertEquals("https://cache.media.example/storage/101/playlist.m3u8", player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertTrue(player.playWhenReady)
    }

    @Test
    fun countersAreRefreshedEveryMinuteUntilThePlayerIsLeft() {
        // Timer threads are found by their default name prefix; the set taken before opening lets
        // the test pick out the one the player screen starts.
        val timers = { Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet() }
        val before = timers()
        val scenario = openLive("Ședința plenară a Consiliului Local București")
        rule.waitForText("LIVE")
        rule.onNode(hasText("1") and hasAnySibling(hasContentDescription("Live counter"))).assertExists()
        // The stats endpoint is asked once a minute: its 1520 on chat then shows as 1.52K, its 20400
        // impressions as the video's views.
        rule.waitForText("1.52K", timeoutMillis = 75_000)
        rule.onNodeWithText("20.4K afișări · ").assertExists()
        val counters = timers() - before
        // Exactly one new timer is expected: the counters' refresh.
        assertEquals(1, counters.size)
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText("Direct")
        // Leaving the player must end that timer's thread within five seconds.
        rule.waitUntil(5_000) { counters.none { it.isAlive } }
    }

    @Test
    fun thePlayerAnswersWhileItsOtherRequestsWait() {
        // Only requests under /api/ and /mobile/published/ are held; taps on applause and report
        // must still work while those wait.
        slowNetwork({ it.url.path.startsWith("/api/") || it.url.path.startsWith("/mobile/published/") }) { waiting ->
            openLive("Ședința plenară a Consiliului Local București")
            rule.waitForText("Distribuie")
            // The applause button's description is its count, 0 at the start.
            rule.onNodeWithContentDescription("0").performClick()
            rule.onNodeWithText("Raport").performClick()
            rule.onNodeWithText("Prea mult buffering").performClick()
            // Passes only when exactly these four are pending at once: faces, published details,
            // the applause and the incident report.
            rule.waitUntil(5_000) { waiting == setOf("/api/faces/101", "/mobile/published/101", "/api/live/applause/101", "/api/live/incident") }
        }
        // Each face shown asks for its time marks.
        slowNetwork({ it.url.path.startsWith("/api/timemarks/") }) { waiting ->
            rule.waitFor(hasContentDescription("Face"))
            // Each face's time marks are requested separately, on a path made of that face's id
            // and the live id.
            rule.waitUntil(5_000) { waiting == setOf("/api/timemarks/p7/101", "/api/timemarks/p9/101") }
        }
    }

    @Test
    fun applauseCountsAtOnceAndOnTheServer() {
        openLive("Ședința plenară a Consiliului Local București")
        rule.waitForText("Distribuie")
        // Reads the server's own counter, so the check below proves the tap reached the server and
        // not only the screen.
        val before = serverApplause(101)
        rule.onNodeWithContentDescription("0").performClick()
        // The count on screen goes up at once, and the button's description becomes 1.
        rule.waitForText("1")
        rule.onNodeWithContentDescription("1").assertExists()
        assertEquals(before + 1, serverApplause(101))
    }

    private fun serverApplause(liveId: Int) =
        Regex("\"Applause\":(\\d+)").find(URL("https://www.live-portal.example/mobile/stats/$liveId").readText())!!.groupValues[1].toInt()

    @Test
    fun shareOffersTheArchiveLinkAsPlainText() {
        openLive("Ședința plenară a Consiliului Local București")
        rule.waitForText("Distribuie")
        rule.onNodeWithText("Distribuie").performClick()
        // Sharing goes through the system chooser, whose EXTRA_INTENT wraps the actual SEND intent
        // that carries the archive link.
        val chooser = nextStartedActivity()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("https://www.streams.example/arhiva/101", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun articlesDialogListsDomainsAndOpensTheArticle() {
        openLive("Ședința plenară a Consiliului Local București")
        rule.waitForText("Citește")
        // Waits for the articles request as well, since the button's enabled state is checked
        // next.
        rule.waitForIdle()
        rule.onNodeWithText("Citește").assertIsEnabled().performClick()
        rule.onNodeWithText("ziarul-zilei.example").assertExists()
        // Picking a domain opens that article's address and closes the dialog.
        rule.onNodeWithText("stiri-locale.example").performClick()
        assertEquals("https://stiri-locale.example/consiliul-local-101", nextStartedActivity()!!.dataString)
        rule.onNodeWithText("ziarul-zilei.example").assertDoesNotExist()
    }

    @Test
    fun readingIsOffForAVideoWithoutArticles() {
        openLive("Dezbatere publică privind bugetul municipal Chișinău")
        rule.waitForText("Citește")
        rule.waitForIdle()
        // With no articles for this video, the button is shown but disabled.
        rule.onNodeWithText("Citește").assertIsNotEnabled()
    }

    @Test
    fun reportSendsTheProblemToTheIncidentEndpoint() {
        openLive("Ședința plenară a Consiliului Local București")
        rule.waitForText("Raport")
        rule.onNodeWithText("Raport").performClick()
        // All eight problem choices must be listed.
        listOf("Live-ul s-a deconectat", "Prea mult buffering", "A dispărut imaginea", "A dispărut sunetul",
            "Sunetul e de proastă calitate", "Imaginea nu e cadrată calitativ", "Fixați camera asupra slide-urilor",
            "Fixați camera asupra vorbitorului").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Sunetul e de proastă calitate").performClick()
        // Choosing one closes the dialog, so its title is gone.
        rule.onNodeWithText("Sesizează una din probleme").assertDoesNotExist()
        // The server's log line shows the live id, the chosen text and the message field sent with
        // it.
        assertTrue(serverLog().contains("liveId=101 trouble=Sunetul e de proastă calitate message=mobile"))
    }

    @Test
    fun aFaceTapSeeksToItsNextTimeMarkInTurn() {
        val scenario = openLive("Ședința plenară a Consiliului Local București")
        rule.waitFor(hasContentDescription("Face"))
        rule.waitForIdle()
        // Four taps on the same face: each one seeks to the face's next time mark, and the fourth
        // wraps back to the first.
        val positions = (1..4).map {
            rule.onAllNodesWithContentDescription("Face")[0].performClick()
            rule.waitForIdle()
            scenario.player().currentPosition
        }
        // With marks at 30, 95 and 240 seconds, the positions read 30000, 95000 and 240000 ms,
        // then 30000 again.
        assertEquals(listOf(30_000L, 95_000L, 240_000L, 30_000L), positions)
    }

    @Test
    fun tagBellTogglesItsTopic() {
        openLive("Ședința plenară a Consiliului Local București")
        rule.waitForText("Alerte")
        rule.onNodeWithText("consiliul local").assertExists()
        rule.onNodeWithText("buget").assertExists()
        // The first bell is the first tag's.
        rule.onAllNodesWithContentDescription("Notification off")[0].performClick()
        // Turning the bell on subscribes to a topic built from the tag, with spaces turned into
        // underscores, and records the tag in settings.
        assertTrue("tag_consiliul_local" in FirebaseMessaging.getInstance().topics)
        assertTrue(PrivescEuSettings.isTagSubscribed("consiliul local"))
        rule.onNodeWithContentDescription("Notification on").performClick()
        rule.waitForIdle()
        assertFalse("tag_consiliul_local" in FirebaseMessaging.getInstance().topics)
        assertFalse(PrivescEuSettings.isTagSubscribed("consiliul local"))
    }

    @Test
    fun paywallCoverAsksForASubscriptionUntilOneIsBought() {
        openLive("Conferința de presă a Ministerului Educației")
        val cover = "Evenimentul este doar pentru abonați. Atingeți pentru a vă abona."
        // This live is for subscribers only, so the cover is drawn over the player.
        rule.waitForText(cover)
        rule.onNodeWithText(cover).performClick()
        rule.onNodeWithText("199,99 lei").assertExists()
        // The annual offer starts a purchase flow, but only a completed purchase lifts the cover.
        rule.onNodeWithText("Abonament anual").performClick()
        rule.waitForIdle()
        assertTrue(billingFlowStarted("abonament_anual"))
        rule.onNodeWithText("19,99 lei").assertDoesNotExist()
        rule.onNodeWithText(cover).assertExists()
        // Any completed subscription lifts the cover, even one other than the offer whose flow was
        // just started.
        BillingClient.purchaseForTest("abonament_lunar")
        rule.waitForIdle()
        rule.onNodeWithText(cover).assertDoesNotExist()
    }

    @Test
    fun fullScreenKeepsThePositionAndHidesTheDetailsUntilPortrait() {
        val scenario = openLive("Ședința plenară a Consiliului Local București")
        rule.waitFor(hasContentDescription("Face"))
        rule.waitForIdle()
        rule.onAllNodesWithContentDescription("Face")[0].performClick()
        rule.waitForIdle()
        // The first press asks for landscape; turn then does what Android would do with that
        // request.
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, scenario.pressFullScreen())
        scenario.turn(SCREEN_ORIENTATION_LANDSCAPE)
        rule.waitForText("LIVE")
        rule.onNodeWithText("Distribuie").assertDoesNotExist()
        // The face's first mark, 30 s, survives the recreation, while the details and the action
        // bar are hidden in landscape.
        assertEquals(30_000L, scenario.player().currentPosition)
        scenario.onActivity { assertFalse(it.supportActionBar!!.isShowing) }

        // The recreated player view starts out of full screen: its first press asks for landscape again.
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, scenario.pressFullScreen())
        // The second press on the same view asks for portrait.
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, scenario.pressFullScreen())
        scenario.turn(SCREEN_ORIENTATION_PORTRAIT)
        rule.waitForText("Distribuie")
        scenario.onActivity { assertTrue(it.supportActionBar!!.isShowing) }
        // The saved position is restored when the video is opened again.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText("Direct")
        rule.onAllNodesWithContentDescription("Thumnail")[0].performClick()
        rule.waitForText("Distribuie")
        // Reopening the video after going back restores the position saved before, 30000 ms.
        assertEquals(30_000L, scenario.player().currentPosition)
    }

    /** Presses the player's full-screen button; gives the orientation that the app then asks for. */
    private fun ActivityScenario<MainActivity>.pressFullScreen(): Int {
        var orientation = 0
        onActivity {
            // Finds the StyledPlayerView in the view tree and clicks ExoPlayer's own full-screen
            // button.
            it.window.decorView.playerView()!!.findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_fullscreen)!!.performClick()
            // Read right after the click, so it is the orientation that the click asked for.
            orientation = it.requestedOrientation
        }
        return orientation
    }

    /** Android's part when the app asks for another orientation: it recreates the activity so, keeping the request. */
    private fun ActivityScenario<MainActivity>.turn(orientation: Int) {
        val keep = object : Application.ActivityLifecycleCallbacks {
            // Sets the orientation before the new activity is created, since Android keeps a
            // requested orientation across the recreation it triggers.
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                activity.requestedOrientation = orientation
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }
        app.registerActivityLifecycleCallbacks(keep)
        // Switches the resource qualifiers, so the recreated activity sees a landscape or portrait
        // configuration.
        RuntimeEnvironment.setQualifiers(if (orientation == SCREEN_ORIENTATION_LANDSCAPE) "+land" else "+port")
        recreate()
        app.unregisterActivityLifecycleCallbacks(keep)
    }
}
