package com.bravotec.privesceu

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.github.kittinunf.fuel.core.Client
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Helpers of the tests; they need the stand-in server (stubs/serve.sh) running. */
val app: Application get() = ApplicationProvider.getApplicationContext()

fun launchApp(intent: Intent = Intent(app, MainActivity::class.java)): ActivityScenario<MainActivity> =
    ActivityScenario.launch(intent)

@OptIn(ExperimentalTestApi::class)
fun ComposeTestRule.waitFor(matcher: SemanticsMatcher, timeoutMillis: Long = 15_000) =
    waitUntilAtLeastOneExists(matcher, timeoutMillis)

fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 15_000) = waitFor(hasText(text), timeoutMillis)

fun nextStartedActivity(): Intent? = shadowOf(app).nextStartedActivity

/** The ExoPlayer that the player screen hands to its StyledPlayerView. */
fun ActivityScenario<MainActivity>.player(): Player {
    lateinit var player: Player
    onActivity { player = it.window.decorView.playerView()!!.player!! }
    return player
}

fun View.playerView(): StyledPlayerView? = this as? StyledPlayerView
    ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).playerView() } }

/** Runs block with every Fuel request failing, as when the network is down. */
fun <T> offline(block: () -> T): T = network({ _, _ -> throw IOException("offline") }, block)

/**
 * Runs block with Fuel's requests that [held] picks (all by default) held until it returns, or 30 s
 * at most, as on a slow network; block gets the paths of the requests still held.
 */
fun <T> slowNetwork(held: (Request) -> Boolean = { true }, block: (waiting: Set<String>) -> T): T {
    val answer = CountDownLatch(1)
    val waiting = ConcurrentHashMap.newKeySet<String>()
    return network({ request, online ->
        if (held(request)) {
            waiting += request.url.path
            answer.await(30, TimeUnit.SECONDS)
            waiting -= request.url.path
        }
        online.executeRequest(request)
    }) {
        try {
            block(waiting)
        } finally {
            answer.countDown()
        }
    }
}

private fun <T> network(execute: (Request, Client) -> Response, block: () -> T): T {
    val online = FuelManager.instance.client
    FuelManager.instance.client = object : Client {
        override fun executeRequest(request: Request): Response = execute(request, online)
    }
    try {
        return block()
    } finally {
        FuelManager.instance.client = online
    }
}

/** Whether the billing stand-in was asked to sell sku. */
fun billingFlowStarted(sku: String) = ShadowLog.getLogsForTag("BillingClient").any { it.msg.startsWith("billing flow for $sku:") }

/** What the stand-in server has logged (target/stub-server.log, written by stubs/serve.sh). */
fun serverLog(): String = File("target/stub-server.log").readText()
