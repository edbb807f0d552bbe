// Stand-in for Google Play Billing 4.x (the Play store's billing service can't run here), with only
// the members that BillingViewModel and the views call. It answers unpaid: it lists the offers it is
// asked for from stubs/billing-offers.json, finds no purchase, and a billing flow buys nothing (the
// buyer backs out). Only a test's own call to purchaseForTest gives it a purchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    fun startConnection(stateListener: BillingClientStateListener) {
        clients.add(this)
        // Setup succeeds at once, inside this call; the real library reports it later, after
        // binding to the Play Store.
        stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, responseListener: SkuDetailsResponseListener) {
        val json = BillingClient::class.java.classLoader!!.getResource("billing-offers.json").readText()
        val offers = JSONArray(json)
        val found = (0 until offers.length()).map { SkuDetails(offers.getJSONObject(it).toString()) }
            .filter { it.sku in params.skus && it.type == params.type }
        responseListener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), found.toMutableList())
    }

    fun queryPurchasesAsync(skuType: String, responseListener: PurchasesResponseListener) {
        // The purchase list is always empty; the real query returns the purchases the user owns.
        responseListener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), mutableListOf())
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        Log.i("BillingClient", "billing flow for ${params.skuDetails.sku}: the buyer backs out")
        // No purchase screen is shown and the activity goes unused; the real flow opens the Play
        // purchase UI.
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        return BillingResult(BillingResponseCode.OK)
    }

    object BillingResponseCode {
        const val USER_CANCELED = 1
        const val OK = 0
    }

    object SkuType {
        const val SUBS = "subs"
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        /**
         * This has no effect, and build does not require it, unlike Play Billing 4.x, whose build
         * throws without it.
         */
        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener!!)
    }

    companion object {
        private val clients = mutableListOf<BillingClient>()

        fun newBuilder(context: Context) = Builder()

        /** For tests only: the store reports a bought subscription, as after a paid billing flow. */
        fun purchaseForTest(sku: String) {
            val purchase = Purchase(sku, Purchase.PurchaseState.PURCHASED)
            clients.forEach { it.listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(purchase)) }
        }
    }
}

class BillingResult(val responseCode: Int)

class SkuDetails(originalJson: String) {
    private val json = JSONObject(originalJson)
    val sku: String = json.getString("productId")
    val type: String = json.getString("type")
    val title: String = json.getString("title")
    val price: String = json.getString("price")
}

class SkuDetailsParams(val skus: List<String>, val type: String) {
    class Builder {
        private var skus = listOf<String>()
        private var type = ""

        fun setSkusList(skus: List<String>) = apply { this.skus = skus }

        fun setType(type: String) = apply { this.type = type }

        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams(val skuDetails: SkuDetails) {
    class Builder {
        private var skuDetails: SkuDetails? = null

        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }

        fun build() = BillingFlowParams(skuDetails!!)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class Purchase(val sku: String, val purchaseState: Int) {
    object PurchaseState {
        const val PURCHASED = 1
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}
