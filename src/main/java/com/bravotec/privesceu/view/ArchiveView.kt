/*
 * Shows archived live items as a scrollable list. ArchiveScreen wraps ArchiveView in a padded,
 * full-size surface. ArchiveView reads items from ArchiveViewModel's LiveData, and ArchiveList
 * draws one ArhiveCell per item. A tap logs an analytics SELECT_CONTENT event and then passes the
 * item's LiveID to the caller's onSelectVideo.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bravotec.privesceu.models.ArchiveViewModel
import com.bravotec.privesceu.models.LiveItem
import com.bravotec.privesceu.ui.PrivescEuTheme
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

@Composable
fun ArchiveScreen(
    onSelectVideo: (liveID: Int) -> Unit,
) {
    Scaffold(topBar = { }) {
        Surface(
            Modifier
                .fillMaxSize()
                .padding(start = 12.dp, top = 6.dp, end = 12.dp, bottom = 58.dp),
        ) {
            ArchiveView(onSelectVideo = onSelectVideo)
        }
    }
}

@Composable
fun ArchiveView(
    onSelectVideo: (liveID: Int) -> Unit,
) {
    val viewModel = viewModel<ArchiveViewModel>()
    // Until the LiveData emits, observeAsState yields the empty initial list, so the list draws no
    // cells instead of handling null.
    val items by viewModel.items.observeAsState(initial = emptyList())
    // remember keeps one analytics handle across recompositions rather than looking it up on each
    // one.
    val firebaseAnalytics = remember { Firebase.analytics }

    ArchiveList(items, onClick = {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT) {
            // LiveID is widened to Long for the ITEM_ID parameter.
            param(FirebaseAnalytics.Param.ITEM_ID, it.LiveID.toLong())
            param(FirebaseAnalytics.Param.CONTENT_TYPE, "video")
        }

        onSelectVideo(it.LiveID)
    })
}

@Composable
fun ArchiveList(
    items: List<LiveItem>,
    onClick: (item: LiveItem) -> Unit,
) {
    LazyColumn {
        // The index is discarded, so each cell depends only on its item.
        itemsIndexed(items) { _, item ->
            ArhiveCell(
                item,
                Modifier.padding(start = 0.dp, top = 6.dp, end = 0.dp, bottom = 6.dp),
                onClick = onClick
            )
        }
    }
}


@Preview("Default Preview")
@Composable
fun DefaultArhivePreview() {
    PrivescEuTheme {

    }
}
