/*
 * Shows a video screen for one live id. PlayerScreen watches a PlayViewModel and, once loading
 * succeeds, hands the item and its saved position to PlayerView. PlayerView puts an HLS ExoPlayer
 * together with counters, social, faces and tags views. Pressing the player's fullscreen button
 * changes the requested activity orientation, and PlayerView reads fullscreen mode back from that
 * orientation. The playback position reported at each rotation request is stored per LiveID in
 * PlayPositions, so a later PlayerView for that id can start from it.
 */
package com.bravotec.privesceu.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.android.billingclient.api.SkuDetails
import com.bravotec.privesceu.MainActivity
import com.bravotec.privesceu.models.BillingViewModel
import com.bravotec.privesceu.models.CountersViewModel
import com.bravotec.privesceu.models.CountersViewModelFactory
import com.bravotec.privesceu.models.PlayItem
import com.bravotec.privesceu.models.PlayPositions
import com.bravotec.privesceu.models.PlayViewModel
import com.bravotec.privesceu.models.PlayViewModelFactory
import com.bravotec.privesceu.models.PlayerInfoUiState
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging

@Composable
fun PlayerScreen(liveId: Int, billingViewModel: BillingViewModel) {

    // Keying by liveId gives each id its own PlayViewModel in the current owner, instead of
    // reusing the first one created.
    val playViewModel: PlayViewModel = viewModel(key = liveId.toString(), factory = PlayViewModelFactory(liveId))

    // PlayerUI
    val playerInfoUiState by  playViewModel.playerUIState.observeAsState(initial = playViewModel.playerUIState.value!!)

    // The `!!` on both initial values means each LiveData must already hold a value on first
    // composition, or this throws.
    val itemLD by  playViewModel.item.observeAsState(initial = playViewModel.item.value!!)

    // Any state not listed falls into the else branch and draws nothing.
    when (playerInfoUiState) {
        is PlayerInfoUiState.Loading -> CircularIndeterminateProgressBar(isDisplayed = true)
        is PlayerInfoUiState.Idle -> IdleView()
        is PlayerInfoUiState.Empty -> EmptyListView(message = "We have no video with this id.", onRefresh = playViewModel::loadPlayUrl)
        is PlayerInfoUiState.Error ->  ErrorView(errorMessage = "Error when load video", onRetryClicked = playViewModel::loadPlayUrl)
        is PlayerInfoUiState.Success -> PlayerView(playItem = itemLD, playPosition =  PlayPositions.GetPositionByLiveID(itemLD.LiveID), billingViewModel) {
             // The position reported on each rotation request is stored under this LiveID, and
             // GetPositionByLiveID reads it back as the start position.
             PlayPositions.SetPositionToLiveID(itemLD.LiveID, it)
        }
        else -> {}
    }
}

@SuppressLint("UnrememberedMutableState")
@Composable
fun PlayerView(playItem: PlayItem, playPosition: Long, billingViewModel: BillingViewModel, onChangedPosition: (position: Long) -> Unit ) {

    // Keyed by LiveID like the play view model, so counters are not shared between ids.
    val countersViewModel: CountersViewModel = viewModel(key = playItem.LiveID.toString(), factory = CountersViewModelFactory(playItem.LiveID))
    val counters by countersViewModel.getItem().observeAsState(initial = countersViewModel.getItem().value!!)

    // Because remember is keyed by LiveID, a new item starts again from playPosition, while face
    // taps replace the value for the current item.
    var seekPosition by remember(playItem.LiveID) { mutableStateOf(playPosition) }

    // Fullscreen is not kept as its own state; it is true only while the requested orientation is
    // landscape.
    val isFullScreen = MainActivity.me!!.requestedOrientation == SCREEN_ORIENTATION_LANDSCAPE

    // SideEffect runs after every successful composition, so the system bars and action bar are
    // set again to match isFullScreen each time.
    SideEffect {
        val main =  MainActivity.me!!

        if (isFullScreen) {
            main.window.decorView.systemUiVisibility =  (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

            main.supportActionBar?.hide()
        } else {
            main.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            main.supportActionBar?.show()
        }
    }

    // The 58dp bottom padding keeps the content clear of that much space at the bottom of the
    // screen.
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(end = 0.dp, bottom = 58.dp, top = 0.dp, start = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // The callback saves the position before it changes the orientation, so the saved value
        // comes from before the rotation.
        VideoPlayer(countersViewModel, billingViewModel, playItem.PlayVideoUrl, Modifier.fillMaxWidth().aspectRatio(16f/9f), playItem.LiveStatus == 1, playItem.ForSubscribers, seekPosition, {
            newOrientation ,position ->
                onChangedPosition(position)
                MainActivity.me!!.requestedOrientation = newOrientation
        })


        // In fullscreen only the player stays, and every detail view is left out.
        if(!isFullScreen) {

            VideoDetails(playItem, counters.Impressions, Modifier.padding(top = 12.dp, start = 12.dp, end = 12.dp, bottom = 6.dp))

            SocialView(countersViewModel, playItem,Modifier.padding(top = 6.dp, start = 12.dp, end = 12.dp, bottom = 6.dp))

            // A face time is multiplied by 1000 before use; for example, 75 becomes 75000, which
            // the position effect passes to exoPlayer.seekTo.
            FacesScreen(playItem, Modifier.padding(top = 6.dp, start = 12.dp, end = 12.dp, bottom = 6.dp)) { time ->  seekPosition = time * 1000L}

            TagsView(playItem.Tags, Modifier.padding(top = 6.dp, start = 12.dp, end = 12.dp, bottom = 6.dp))
        }
    }
}

/**
 * Gets the Firebase messaging token asynchronously and logs it, or logs a warning with the
 * exception if the task failed.
 */
fun PrintToken() {
    FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
        if (!task.isSuccessful) {
            Log.w("Privesc.Eu Token", "Fetching FCM registration token failed", task.exception)
            return@OnCompleteListener
        }

        // Get new FCM registration token
        val token = task.result

        // Log
        Log.i("Privesc.Eu Token", token!!)
    })
}

@Composable
fun VideoPlayer(countersViewModel: CountersViewModel, billingViewModel: BillingViewModel, url:String, modifier: Modifier = Modifier, isLive: Boolean, showPaywall : Boolean, position: Long, onRequestRotation : (orientation: Int, position: Long) -> Unit) {

    val context = LocalContext.current

    val showPaymentDialog = remember { mutableStateOf(false) }

    val hasSubscription = billingViewModel.hasSubscription.observeAsState()

    val items = billingViewModel.items.observeAsState(listOf<SkuDetails>() )

    // With no key, one player lives for as long as this composable; a new url reuses it instead of
    // building another.
    val exoPlayer = remember { // Build the ExoPlayer just once
        SimpleExoPlayer.Builder(context).build()
    }

    // Runs again only when url changes: it replaces the media item, forces the HLS MIME type,
    // prepares the player and starts playback.
    DisposableEffect(url) {
        // Set the media item to be played.
        val mediaItem = MediaItem.Builder().setUri(url).setMimeType(MimeTypes.APPLICATION_M3U8).build()

        exoPlayer.setMediaItem(mediaItem)

        // Prepare the player.
        exoPlayer.prepare()

        // Start the playback.
        exoPlayer.playWhenReady = true

        onDispose {
        }
    }

    // Seeks only when position changes to a value above zero, so zero never seeks, and setting the
    // same value twice seeks only once.
    DisposableEffect(position) {

        if (position > 0) {
            exoPlayer.seekTo(position)
        }

        onDispose {
        }
    }

    // The Unit key makes this dispose block run just once, when VideoPlayer leaves the
    // composition, and it releases the player.
    DisposableEffect(key1 = Unit) {
        onDispose {
            exoPlayer.release()
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

        // The player's current position is read at the moment of the request and passed up
        // together with the orientation.
        ClasscPlayerView(exoPlayer = exoPlayer, onRequestRotation = {
            onRequestRotation(it, exoPlayer.currentPosition)
        })

        // The cover appears only when hasSubscription is exactly false and the item is for
        // subscribers; a null value (not yet known) shows no cover.
        if (hasSubscription.value == false && showPaywall) {
            val coverModifier = Modifier.fillMaxWidth().aspectRatio(16f/9f)
            SubscriptionAskCoverView(modifier = coverModifier) {
                showPaymentDialog.value = true
            }
        }

        if (isLive) {
            val liveModifier = Modifier.offset(10.dp, 10.dp)
            LiveCounterView(countersViewModel, liveModifier)
        }
    }

    // The dialog is drawn outside the Box. A purchase needs LocalContext to be an Activity for the
    // cast, and it closes the dialog after launching the billing flow.
    if (showPaymentDialog.value) {
        SubscriptonBuyDialogBox(subscriptions = items.value, onDismiss = {
            showPaymentDialog.value = false
        } ) {
            billingViewModel.launchBillingFlow(context as Activity, it)
            showPaymentDialog.value = false
        }
    }
}

@Composable
fun ClasscPlayerView(exoPlayer: SimpleExoPlayer, onRequestRotation : (orientation: Int) -> Unit) {
    val modifier = Modifier.fillMaxWidth().aspectRatio(16f/9f)
    // The factory runs once per view, so the player and the fullscreen listener are attached only
    // once; later recompositions do not attach them again.
    AndroidView(modifier = modifier, factory = { context -> StyledPlayerView(context).apply {
        player = exoPlayer
        setShowBuffering(StyledPlayerView.SHOW_BUFFERING_WHEN_PLAYING)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A fullscreen change on the controller becomes a landscape request, and leaving
        // fullscreen becomes a portrait request.
        setControllerOnFullScreenModeChangedListener { isFullScreen ->
            if (isFullScreen) {
                onRequestRotation(SCREEN_ORIENTATION_LANDSCAPE)
            } else {
                onRequestRotation(SCREEN_ORIENTATION_PORTRAIT)
            }
        }
    } })
}
