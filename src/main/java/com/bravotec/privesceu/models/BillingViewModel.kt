/*
 * Connects to the Play Billing library, loads the two subscription products and tracks whether one
 * of them is bought. LoadSkus must run first: it builds the client and stores it for
 * launchBillingFlow. Once the connection is set up, it queries both the product details and the
 * existing subscription purchases. Query results and new purchases all arrive on billing callbacks
 * and are posted to LiveData. The subscription flag only ever moves from false to true.
 */
package com.bravotec.privesceu.models

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * The subscription offers of the store and whether one of them is bought. Both LiveData hold a
 * value from the start, as the views read them with !!.
 */
class BillingViewModel : ViewModel(), PurchasesUpdatedListener {
    private val _items = MutableLiveData<List<SkuDetails>>(listOf())
    val items: LiveData<List<SkuDetails>> = _items

    private val _hasSubscription = MutableLiveData(false)
    val hasSubscription: LiveData<Boolean> = _hasSubscription

    /**
     * Null until LoadSkus runs; launchBillingFlow does nothing while it is null.
     */
    private var billingClient: BillingClient? = null

    fun LoadSkus(context: Context) {
        val client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A failed setup leaves both the offers and the subscription flag at their
                // starting values.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK)
                    return
                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(SUBSCRIPTIONS)
                    .setType(BillingClient.SkuType.SUBS)
                    .build()
                client.querySkuDetailsAsync(params) { result, skuDetailsList ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK)
                        _items.postValue(skuDetailsList.orEmpty())
                }
                // Existing subscriptions go through the same check as new purchases, so a
                // subscription bought earlier also turns the flag on.
                client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, purchases ->
                    onPurchasesUpdated(result, purchases)
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    fun launchBillingFlow(activity: Activity, sku: SkuDetails) {
        val params = BillingFlowParams.newBuilder().setSkuDetails(sku).build()
        billingClient?.launchBillingFlow(activity, params)
    }

    /**
     * Only a bought purchase turns the subscription on; a cancelled or pending one leaves it as it
     * is.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
            purchases.orEmpty().any { it.purchaseState == Purchase.PurchaseState.PURCHASED })
            _hasSubscription.postValue(true)
    }

    companion object {
        /**
         * Product ids sent in the details query; items holds whatever details the store returns
         * for them.
         */
        val SUBSCRIPTIONS = listOf("abonament_lunar", "abonament_anual")
    }
}
