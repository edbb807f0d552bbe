/*
 * Shows the live-broadcast screen by switching on the view model's UI state between loading, idle,
 * empty, error and list views, where the empty and error views offer a retry that calls
 * loadBoardcasting. On Success, a separate items LiveData feeds a lazy list. Tapping a cell logs a
 * select-content analytics event with the item's LiveID and then passes that id to the caller's
 * callback.
 */
package com.bravotec.privesceu.view

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bravotec.privesceu.models.LiveItem
import com.bravotec.privesceu.models.LivesUiState
import com.bravotec.privesceu.models.LivesViewModel
import com.bravotec.privesceu.ui.PrivescEuTheme
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

@Composable
fun LivesScreen(onSelectVideo: (Int) -> Unit) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions reuse the same view model and its LiveData.
    val livesViewModel: LivesViewModel = viewModel()
    // The initial value is read with !!, so livesUIState must already hold a value at first
    // composition or this throws a NullPointerException.
    val state = livesViewModel.livesUIState.observeAsState(livesViewModel.livesUIState.value!!)
    Scaffold(topBar = {}) { innerPadding ->
        Surface(
            Modifier
                .padding(innerPadding)
                .fillMaxSize(1f)
                .padding(start = 12.dp, end = 12.dp, top = 6.dp, bottom = 58.dp)
        ) {
            // A state matching none of the listed cases falls to else and draws nothing inside the
            // surface.
            when (state.value) {
                is LivesUiState.Loading -> LoadingView(
                    title = "Se încarcă lista live-urilor active."
                )

                is LivesUiState.Idle -> IdleView()
                is LivesUiState.Empty -> EmptyListView(
                    message = "În acest moment nu se transmite nici un live. Vă invităm să priviți în arhivă."
                ) { livesViewModel.loadBoardcasting() }

                is LivesUiState.Error -> ErrorView(
                    errorMessage = "Eroare la descarcarea informației despre live-uri."
                ) { livesViewModel.loadBoardcasting() }

                is LivesUiState.Success -> LivesView(livesViewModel, onSelectVideo)
                else -> {}
            }
        }
    }
}

@Composable
fun LivesView(
    livesViewModel: LivesViewModel,
    onSelectVideo: (Int) -> Unit,
) {
    // The items list is observed apart from the UI state, with the same rule that it must be
    // non-null when first composed.
    val state = livesViewModel.items.observeAsState(livesViewModel.items.value!!)
    // remember keeps one analytics handle across recompositions of this view.
    val analytics = remember { Firebase.analytics }
    LivesList(items = state.value, onClick = {
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT) {
            // The Int id is widened to Long for the ITEM_ID parameter, and the event is logged
            // before onSelectVideo runs.
            param(FirebaseAnalytics.Param.ITEM_ID, it.LiveID.toLong())
            param(FirebaseAnalytics.Param.CONTENT_TYPE, "video")
        }
        onSelectVideo(it.LiveID)
    })
}

@Composable
fun LivesList(items: List<LiveItem>, onClick: (LiveItem) -> Unit) {
    LazyColumn {
        // The index is unused, and each cell gets 6dp above and below, so neighbouring cells sit
        // 12dp apart.
        itemsIndexed(
            items = items,
        )
        { _, item ->
            LiveCell(
                item = item,
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp, top = 6.dp, bottom = 6.dp),
                onClick = onClick
            )
        }
    }
}

/**
 * The four previews cover portrait and landscape in both light and night mode.
 */
@Preview(widthDp = 360, heightDp = 800, showBackground = true)
@Preview(widthDp = 800, heightDp = 360, showBackground = true)
@Preview(widthDp = 360, heightDp = 800, showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Preview(widthDp = 800, heightDp = 360, showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun DefaultLivesPreview() {
    PrivescEuTheme {
    }
}
