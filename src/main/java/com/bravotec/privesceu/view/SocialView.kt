/*
 * Shows a row of four social action buttons for one live item, plus the two dialogs that two of
 * the buttons open. SocialView observes the applause counters and this live's articles as Compose
 * state, so the row redraws when either changes. Clapping calls the counters view model, and
 * sharing starts a chooser built by getDisplayShare. Reading and reporting only set remembered
 * flags, which bring up ReadArticlesDialog or ReportDialog under the row. SocialButton draws each
 * action as an icon above a caption.
 */
package com.bravotec.privesceu.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LibraryBooks
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.ThumbUp
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.bravotec.privesceu.models.CountersItem
import com.bravotec.privesceu.models.CountersViewModel
import com.bravotec.privesceu.models.PlayItem
import com.bravotec.privesceu.models.ReadArticolesViewModel
import com.bravotec.privesceu.models.ReadArticolesViewModelFactory
import com.bravotec.privesceu.models.ReportViewModel

@Composable
fun SocialView(countersViewModel: CountersViewModel, item: PlayItem, modifier: Modifier = Modifier) {

    // This placeholder is shown until the LiveData emits, so the clap button reads 0 at first.
    val counters by countersViewModel.getItem().observeAsState(initial = CountersItem(0, 0, 1, 0, 1, 0))
    val viewModel = androidx.lifecycle.viewmodel.compose.viewModel<ReportViewModel>()
    // Without a key, viewModel() returns any instance already stored for this class in the owner,
    // so the factory and its LiveID apply only when none exists yet.
    val readArticlesViewModel = androidx.lifecycle.viewmodel.compose.viewModel<ReadArticolesViewModel>(
        factory = ReadArticolesViewModelFactory(item.LiveID)
    )

    // The starting value is read with a non-null assertion, so items must already hold a value at
    // first composition or this throws.
    val items by readArticlesViewModel.items.observeAsState(initial = readArticlesViewModel.items.value!!)

    val context = LocalContext.current
    // Both flags survive recomposition but reset when SocialView leaves the composition.
    val reportDialog = remember { mutableStateOf(false) }
    val articlesDialogVisible = remember { mutableStateOf(false) }

    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        SocialButton(
            title = counters.Applause.toString(),
            icon = Icons.Rounded.ThumbUp,
            true,
            onClicked = { countersViewModel.Clap() })

        SocialButton(
            title = "Distribuie",
            icon = Icons.Rounded.Share,
            true,
            onClicked = {
                val shareUrl = "https://www.streams.example/arhiva/" + item.LiveID
                val intent = getDisplayShare(shareUrl, context)
                context.startActivity(intent)
            })

        // Reading is only possible when the live has published articles
        SocialButton(
            title = "Citește",
            icon = Icons.Rounded.LibraryBooks,
            items.size > 0,
            onClicked = { articlesDialogVisible.value = true })

        SocialButton(title = "Raport", icon = Icons.Rounded.VisibilityOff, true, onClicked = {
            reportDialog.value = true
        })
    }

    // Dismissing and submitting both clear the flag, and a report carries the live id with
    // whatever value the dialog passes.
    if (reportDialog.value) {
        ReportDialog(onDismiss = { reportDialog.value = false }, onReport = {
            viewModel.SubmitReport(item.LiveID, it)
            reportDialog.value = false
        })
    }

    if (articlesDialogVisible.value) {
        ReadArticlesDialog(
            articles = items, onDismiss = { articlesDialogVisible.value = false },
            onReport = {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url)))
                articlesDialogVisible.value = false
            }
        )
    }
}

@Composable
fun SocialButton(title: String, icon: ImageVector, enabled: Boolean, onClicked: () -> Unit) {
    // A zero-width transparent border removes the outline of the outlined button.
    OutlinedButton(onClick = { onClicked() }, enabled = enabled, border = BorderStroke(0.dp, Color.Transparent)) {
        Column(modifier = Modifier) {
            Icon(imageVector = icon, modifier = Modifier
                .padding(4.dp)
                .align(Alignment.CenterHorizontally), contentDescription = title)
            // When disabled, the caption uses onSurface instead of primary, as with "Citește" when
            // the live has no articles.
            Text(
                text = title, color = if (enabled) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.caption, modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
    }
}

/**
 * Wraps the text in a plain-text ACTION_SEND intent inside a chooser titled "Distribuie". The
 * caller must start the returned intent.
 */
fun getDisplayShare(text: String, context: Context): Intent {
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.putExtra(
        Intent.EXTRA_TEXT,
        text
    )
    sendIntent.putExtra(Intent.EXTRA_TITLE, "Distribuie")

    sendIntent.type = "text/plain"
    val displayShareClick =
        Intent.createChooser(sendIntent, "Distribuie")

    return displayShareClick

}
