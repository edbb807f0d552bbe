/*
 * Chooses between an active-subscription notice and a purchasable subscription list by observing
 * two LiveData values from the billing view model. Tapping a row hands its SkuDetails back to the
 * view model's billing flow.
 */
package com.bravotec.privesceu.view

import android.app.Activity
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.android.billingclient.api.SkuDetails
import com.bravotec.privesceu.models.BillingViewModel

@Composable
fun SubscriptionsView(billingViewModel: BillingViewModel) {
    // The current LiveData value seeds the state, so `!!` throws if `items` is still empty when
    // first composed.
    val itemsState by
    billingViewModel.items.observeAsState(billingViewModel.items.value!!)
    val hasSubscriptionState by
    billingViewModel.hasSubscription.observeAsState(billingViewModel.hasSubscription.value!!)
    val context = LocalContext.current
    // An active subscription hides the purchase list entirely.
    if (hasSubscriptionState) {
        SubscriptionActiveView()
    } else {
        // An empty list draws nothing at all.
        if (itemsState.size > 0) {
            // The click lambda casts the composition context to Activity, which fails outside an
            // Activity.
            SubscriptionsView(subscriptions = itemsState) {
                billingViewModel.launchBillingFlow(
                    context as Activity, it
                )
            }
        }
    }
}

@Composable
fun SubscriptionsView(subscriptions: List<SkuDetails>, onClickBuy: (SkuDetails) -> Unit) {
    FormView {
        SectionView(header = "Abonamente",
            footer = "Cumpărați-vă abonament pentru a putea privi orice evenimente.") {
            subscriptions.forEach { sku ->
                ClickableRowDetailsView(
                    label = sku.title.replace("(Privesc.Eu)", ""),
                    details = sku.price,
                    onClick = { onClickBuy(sku) })
                // Every row, including the last, gets a divider.
                Divider(modifier = Modifier.padding(start = 12.dp))
            }
        }
    }
}

@Composable
fun SubscriptionActiveView() {
    FormView {
        // The section has no rows, only header and footer text.
        SectionView(header = "Abonament activ",
            footer = "Abonamentul dumneavoastră este activ. Vă mulțumim că ne-ați susținut.") {
        }
    }
}
