/*
 * Runs one in-app purchase over the shared billing connection. It fetches product details,
 * launches the billing flow with hashed identifiers, then watches the connection's purchase state
 * for a final outcome. Every path, including connection failure and a slow pending purchase, ends
 * as a PurchaseResult rather than an exception.
 */
package billing

import android.app.Activity
import app.ads3.PlacementId
import app.state.BillingResultUtils
import app.state.OperationState
import billing.result.PurchaseResult
import com.android.billingclient.api.BillingFlowParams
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withTimeout
import logging.Logger
import okio.ByteString.Companion.encodeUtf8
import result.Outcome

/**
 * Milliseconds to wait for a final purchase state after the flow leaves idle.
 */
private const val BILLING_PENDING_TIMEOUT = 7000L

class PurchaseCoroutine(
    private val repository: BillingClientRepository,
    private val productId: String,
    private val obfuscatedAccountId: String,
    private val activity: Activity,
    private val obfuscatedProfileId: Long?,
) {
    suspend operator fun invoke(): PurchaseResult {
        // The with block makes client and purchaseState refer to this connection. The lambda's
        // Outcome is unwrapped after the connection block returns.
        val result = repository.connectionFactory.withSingletonConnection { connection -> with(connection) {
            val details = repository.queryProductDetails(connection, listOf(PlacementId(productId)))

            // A failed lookup ends the block early, before any billing UI is launched.
            if (details is Outcome.Failure) {
                return@withSingletonConnection BillingResultUtils.failure(
                    details.error?.message ?: "Failed to get product details",
                )
            }

            // Only the first returned product is offered in the billing flow
            val products = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails((details as Outcome.Success).value[0])
                    .build(),
            )
            // The account id, and the profile id when present, are sent only as lowercase hex
            // SHA-256 digests of their UTF-8 text. For example, profile 42 is hashed from the
            // string "42".
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(products)
                .setObfuscatedAccountId(obfuscatedAccountId.encodeUtf8().sha256().hex())
                .apply {
                    obfuscatedProfileId?.let { id ->
                        setObfuscatedProfileId(id.toString().encodeUtf8().sha256().hex())
                    }
                }
                .build()

            // launchBillingFlow only starts the UI. The result arrives later through
            // purchaseState.
            client.launchBillingFlow(activity, params)
            // Wait until the billing flow has left the idle state
            purchaseState.first { it !is OperationState.Idle }
            // Only Purchased, Error and Canceled end the wait. Any other non-idle state, such as
            // pending, maps to null and is skipped.
            val state = try {
                withTimeout(BILLING_PENDING_TIMEOUT) {
                    purchaseState.mapNotNull { operation ->
                        when (operation) {
                            is OperationState.Purchased -> PurchaseResult.PurchasedSuccessfully(
                                operation.metadata,
                            )
                            is OperationState.Error -> PurchaseResult.FailedToPurchase(operation.cause)
                            is OperationState.Canceled -> PurchaseResult.PurchaseCanceledOrDelayed
                            else -> null
                        }
                    }.first()
                }
            } catch (cancellationException: TimeoutCancellationException) {
                // Reaching the timeout is reported as canceled or delayed, not as an error.
                Logger.log("Purchase has been in Pending state for ${BILLING_PENDING_TIMEOUT}ms. Assuming it's a pending transaction and releasing the connection")
                PurchaseResult.PurchaseCanceledOrDelayed
            }
            Outcome.Success(state)
        } }

        // A connection failure without an error object is reported as an IOException.
        return when (result) {
            is Outcome.Success -> result.value
            is Outcome.Failure -> PurchaseResult.FailedToPurchase(
                result.error ?: IOException("Failed to connect to BillingClient"),
            )
        }
    }
}
