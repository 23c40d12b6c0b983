// Stand-in for Google Play Billing's client (there is no Play Store here): a BillingClient that
// connects at once and answers unpaid. It holds a purchase only after a test's own call to
// PlayStoreStandIn.setPurchase; consuming takes it away. It lists only the products a test has set.
package billing.standin

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import org.json.JSONObject

/** What the store knows: the purchases a test has set, and the tokens consumed so far. */
object PlayStoreStandIn {
    val purchases = mutableListOf<Purchase>()
    val consumedTokens = mutableListOf<String>()
    val products = mutableMapOf<String, ProductDetails>()

    /** Lists [sku] in the store at [priceMicros] (as the Play Console would); nobody has bought it. */
    fun setProduct(sku: String, priceMicros: Long, currency: String = "USD") {
        val offer = JSONObject().put("priceAmountMicros", priceMicros).put("priceCurrencyCode", currency)
            .put("formattedPrice", "%.2f %s".format(priceMicros / 1e6, currency)).put("offerIdToken", "offer-$sku")
        val json = JSONObject().put("productId", sku).put("type", "inapp").put("title", sku).put("name", sku)
            .put("description", sku).put("oneTimePurchaseOfferDetails", offer)
        // the library builds ProductDetails from the store's JSON with a package-private constructor
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance(json.toString())
        synchronized(this) { products[sku] = details }
    }

    /** A completed purchase of [sku], made [ageMillis] ago. */
    fun setPurchase(sku: String, token: String, orderId: String = "GPA.$token", ageMillis: Long = 120_000): Purchase {
        val json = JSONObject()
            .put("orderId", orderId)
            .put("packageName", "net.solbeno.glaad")
            .put("productId", sku)
            .put("purchaseTime", System.currentTimeMillis() - ageMillis)
            .put("purchaseState", 0)
            .put("purchaseToken", token)
            .put("quantity", 1)
        return Purchase(json.toString(), "").also { synchronized(this) { purchases += it } }
    }

    fun clear() = synchronized(this) {
        purchases.clear()
        consumedTokens.clear()
        products.clear()
    }

    /** Makes the stand-in client, as BillingClient.newBuilder(context)...build() would. */
    fun newClient(context: Context, listener: PurchasesUpdatedListener): BillingClient = StandInBillingClient(listener)
}

class StandInBillingClient(private val listener: PurchasesUpdatedListener) : BillingClient() {
    private var ready = false

    private fun result(code: Int, message: String = "") =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

    /**
     * Setup finishes at once, on the calling thread, before this returns, unlike the real client,
     * which binds to the Play service and reports later.
     */
    override fun startConnection(listener: BillingClientStateListener) {
        ready = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun endConnection() {
        ready = false
    }

    override fun isReady() = ready

    override fun getConnectionState() = if (ready) ConnectionState.CONNECTED else ConnectionState.CLOSED

    /**
     * The product type in params is ignored, so every purchase set is listed, unlike the real
     * client, which lists only the requested type; no method here checks ready, where the real
     * client answers SERVICE_DISCONNECTED.
     */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), synchronized(PlayStoreStandIn) { PlayStoreStandIn.purchases.toList() })
    }

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) =
        queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build(), listener)

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val removed = synchronized(PlayStoreStandIn) {
            PlayStoreStandIn.purchases.removeAll { it.purchaseToken == params.purchaseToken }
                .also { if (it) PlayStoreStandIn.consumedTokens += params.purchaseToken }
        }
        val code = if (removed) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        listener.onConsumeResponse(result(code), params.purchaseToken)
    }

    /** Unpaid: a purchase a test has set is handed on, else the user "cancels". */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // The products named in params are ignored and the listener hears back before this
        // returns, unlike the real client, which shows the Play purchase screen and reports later.
        val purchases = synchronized(PlayStoreStandIn) { PlayStoreStandIn.purchases.toList() }
        if (purchases.isEmpty()) listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        else listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases.takeLast(1))
        return result(BillingResponseCode.OK)
    }

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // zza() is the requested product list, Product.zza() its id (the library's obfuscated accessors)
        val ids = params.zza().map { (it as QueryProductDetailsParams.Product).zza() }
        val found = synchronized(PlayStoreStandIn) { ids.mapNotNull { PlayStoreStandIn.products[it] } }
        val code = if (found.size == ids.size) BillingResponseCode.OK else BillingResponseCode.ITEM_UNAVAILABLE
        listener.onProductDetailsResponse(result(code), found)
    }

    /**
     * Every feature is reported unsupported, unlike the real client, which answers OK for features
     * the Play Store offers.
     */
    override fun isFeatureSupported(feature: String) = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    /**
     * OK is answered but the purchase never becomes acknowledged, unlike the real client.
     */
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))
    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener) =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener) =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener) =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) =
        listener.onAlternativeBillingOnlyTokenResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) =
        listener.onExternalOfferReportingDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) =
        listener.onBillingConfigResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) =
        listener.onAlternativeBillingOnlyAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED))
    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) =
        listener.onExternalOfferAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED))
    /**
     * History is always empty, even with purchases set, unlike the real client.
     */
    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), emptyList())
    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), emptyList())
    @Suppress("DEPRECATION")
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(result(BillingResponseCode.ITEM_UNAVAILABLE), null)
}
