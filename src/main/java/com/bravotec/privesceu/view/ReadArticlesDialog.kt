/*
 * Shows the published articles in a modal dialog as full-width buttons, each labeled with the
 * item's domain. Tapping a button passes that item to onReport, and the close button or a dismiss
 * request calls onDismiss. The dialog keeps no state of its own, so the caller decides whether it
 * stays shown.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravotec.privesceu.models.PublishedArticleItem

@Composable
fun ReadArticlesDialog(
    articles: List<PublishedArticleItem>,
    onDismiss: () -> Unit,
    onReport: (PublishedArticleItem) -> Unit
) {

    // Both the confirm slot and the title are empty, so the close button is the only dialog
    // action.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            Button(onClick = onDismiss) {
                // Label of the close button.
                Text(text = "Închide")
            }
        },
        title = {
        },
        text = {
            Column {
                // Buttons follow list order, and an empty list leaves only the caption.
                articles.forEach { item ->
                    OutlinedButton(
                        onClick = remember(onReport, item) {
                            {
                                // The click lambda is remembered per onReport and item, so
                                // recomposition reuses it until either one changes.
                                onReport(item)
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 6.dp, bottom = 6.dp)
                    ) {
                        Text(
                            item.domain,
                            style = MaterialTheme.typography.subtitle2
                        )
                    }
                }
                // This fixed Romanian caption always sits below the buttons.
                Text(
                    "Aceste pagini au embedat live-ul și au scris mai multe despre eveniment.",
                    modifier = Modifier.padding(top = 12.dp),
                    style = MaterialTheme.typography.caption
                )
            }
        }
    )
}
