/*
 * Shows a modal dialog from which the user picks one of eight fixed problem reports for a live
 * stream. Each report becomes a full-width outlined button that hands its ReportItem to onReport.
 * Cancel hands control back through onDismiss. The dialog does not hide itself, so the caller
 * decides when it closes.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bravotec.privesceu.models.ReportItem

@Composable
fun ReportDialog(
    onDismiss: () -> Unit,
    onReport: (ReportItem) -> Unit,
) {

    // The list is rebuilt on every recomposition. The first arguments run from 0 to 7 in display
    // order, so each one matches the item's position.
    val reports = listOf(
        ReportItem(0, "Live-ul s-a deconectat"),
        ReportItem(1, "Prea mult buffering"),
        ReportItem(2, "A dispărut imaginea"),
        ReportItem(3, "A dispărut sunetul"),
        ReportItem(4, "Sunetul e de proastă calitate"),
        ReportItem(5, "Imaginea nu e cadrată calitativ"),
        ReportItem(6, "Fixați camera asupra slide-urilor"),
        ReportItem(7, "Fixați camera asupra vorbitorului"),
    )

    // The confirm slot is empty, so the report rows and Cancel are the only actions. Cancel and a
    // tap outside the dialog both call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { },
        dismissButton = {
            Button(
                onClick = onDismiss
            ) {
                Text(text = "Cancel")
            }
        },
        title = { Text(text = "Sesizează una din probleme") },
        text = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // A tap only passes that item to onReport. The dialog stays open unless the caller
                // also dismisses it.
                reports.forEach { item ->
                    OutlinedButton(
                        onClick = {
                            onReport.invoke(item)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 6.dp, bottom = 6.dp),
                    ) {
                        // Only the title is shown; the numeric first argument never reaches the
                        // screen.
                        Text(
                            text = item.Title,
                            style = MaterialTheme.typography.subtitle2,
                        )
                    }
                }
            }
        },
    )
}
