package billing

import app.state.BillingResultUtils
import app.state.ClientConnection
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import purchase2.PurchaseInfo
import result.Outcome
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Suspend function to query purchases from the billing client.
 */
suspend fun ClientConnection.queryPurchases(
    params: QueryPurchasesParams,
    cutoffTime: Long,
    repository: BillingClientRepository
): Outcome<List<PurchaseInfo>> {
    return suspendCoroutine { continuation ->
        client.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode != 0) {
                continuation.resume(
                    BillingResultUtils.failure(
                        "Failed to query purchases: ${BillingResultUtils.formatBillingResult(result)}"
                    )
                )
                // Without this return, the callback would resume the continuation a second time,
                // which throws.
                return@queryPurchasesAsync
            }

            // Filter out pending purchases and those after cutoff time
            val validPurchases = purchases.filter { purchase ->
                purchase.purchaseState != Purchase.PurchaseState.PENDING && // Not pending
                        purchase.purchaseTime <= cutoffTime
            }

            // Purchases kept here have a state other than 4 and a purchaseTime at or before
            // cutoffTime. A missing time reads as 0, so it is kept.
            val records = validPurchases.map { purchase ->
                repository.mapper.toPurchaseRecord(
                    purchase = purchase
                )
            }

            continuation.resume(Outcome.Success(records))
        }
    }
}
