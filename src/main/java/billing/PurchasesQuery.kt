package billing

import app.state.BillingResultUtils
import app.state.ClientConnection
import purchase2.PurchaseInfo
import result.Outcome
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Suspend function to query purchases from the billing client.
 */
suspend fun ClientConnection.queryPurchases(
    params: k0.m,
    cutoffTime: Long,
    repository: BillingClientRepository
): Outcome<List<PurchaseInfo>> {
    return suspendCoroutine { continuation ->
        client.e(params) { result, purchases ->
            if (result.responseCode != 0) {
                continuation.resume(
                    BillingResultUtils.failure(
                        "Failed to query purchases: ${BillingResultUtils.formatBillingResult(result)}"
                    )
                )
                // Without this return, the callback would resume the continuation a second time,
                // which throws.
                return@e
            }

            // Filter out pending purchases and those after cutoff time
            val validPurchases = purchases.filter { purchase ->
                purchase.c.optInt("purchaseState", 1) != 4 && // Not pending
                        purchase.c.optLong("purchaseTime") <= cutoffTime
            }

            // Purchases kept here have a state other than 4 and a purchaseTime at or before
            // cutoffTime. A missing state reads as 1 and a missing time as 0, so both are kept.
            val records = validPurchases.map { purchase ->
                repository.mapper.toPurchaseRecord(
                    purchase = purchase
                )
            }

            continuation.resume(Outcome.Success(records))
        }
    }
}
