/*
 * Shows a modal dialog that lists subscription products from the billing library as tappable rows
 * of title and price. Tapping a row hands that product to onClickBuy. The dismiss button and any
 * outside dismissal both call onDismiss.
 */
package com.bravotec.privesceu.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.billingclient.api.SkuDetails

/**
 * Buying does not close the dialog, so the caller must hide it through its own state.
 */
@Composable
fun SubscriptonBuyDialogBox(
    subscriptions: List<SkuDetails>,
    onDismiss: () -> Unit,
    onClickBuy: (SkuDetails) -> Unit,
) {
    // The confirm slot is left empty, so the only button shown is the dismiss button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            Button(
                onDismiss,
                content = { Text("Nu, mulțumesc") },
            )
        },
        text = {
            FormView {
                SectionView(
                    header = "Abonamente",
                    footer = "Cumpărați-vă abonament pentru a putea privi orice evenimente.",
                ) {
                    // Rows keep the list's order, with the "(Privesc.Eu)" text removed from each
                    // title. An empty list leaves only the header and footer.
                    subscriptions.forEach { product ->
                        ClickableRowDetailsView(
                            label = product.title.replace("(Privesc.Eu)", ""),
                            details = product.price,
                            onClick = { onClickBuy(product) },
                        )
                        // A divider follows every row, including the last one.
                        Divider(
                            modifier = Modifier.padding(start = 12.dp),
                        )
                    }
                }
            }
        },
    )
}
