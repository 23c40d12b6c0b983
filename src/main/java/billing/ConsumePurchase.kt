/*
 * Consumes a purchase by its token through the connection's billing client. It wraps the callback
 * API in a suspend call, which resumes with success on response code 0 or with a formatted failure
 * otherwise.
 */
package billing

import app.state.BillingResultUtils
import app.state.ClientConnection
import com.android.billingclient.api.ConsumeParams
import result.Outcome
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Consume a purchase.
 */
suspend fun ClientConnection.consumePurchase(purchaseToken: String?): Outcome<Unit> {
    // A null token throws IllegalArgumentException instead of returning a failure Outcome.
    require(purchaseToken != null) { "Purchase token must be set" }
    val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
    return suspendCoroutine { continuation ->
        client.consumeAsync(consumeParams) { result, _ ->
            when (result.responseCode) {
                0 -> continuation.resume(Outcome.Success(Unit))
                else -> continuation.resume(
                    BillingResultUtils.failure(
                        "Failed to consume purchase: ${BillingResultUtils.formatBillingResult(result)}"
                    )
                )
            }
        }
    }
}
