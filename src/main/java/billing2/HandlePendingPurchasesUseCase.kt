/*
 * Handles in-app purchases found by a billing query. invoke asks a single shared billing
 * connection for in-app purchases, starting one minute before now, and passes the list to
 * handlePendingPurchases. If the query fails, it reports an exception that carries the current
 * gid. handlePendingPurchases looks up prices for all skus once, then hands each purchase to
 * PurchaseUseCase in turn, logs the outcome and passes it to the callback.
 */
package billing2

import app.ads3.PlacementId
import app.ads3.Record
import app.auth.deviceid.GidSource
import billing.BillingClientRepository
import billing.getPrices
import javax.inject.Inject
import com.android.billingclient.api.QueryPurchasesParams
import billing.queryPurchases
import logging.Logger2
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.api.billing.repository.internal.PendingPurchasesNotHandledException
import purchase2.PurchaseInfo
import result.Outcome

class HandlePendingPurchasesUseCase @Inject constructor(
    private val clientRepository: BillingClientRepository,
    private val gidResolver: GidSource,
    private val handler: PurchaseUseCase,
) {
    suspend fun handlePendingPurchases(
        pendingPurchases: List<PurchaseInfo>,
        onPurchases: suspend () -> Outcome<Unit>,
        callback: (PurchaseInfo, Record?, Outcome<Unit>) -> Unit,
    ) {
        Logger2.info("Detected ${pendingPurchases.size} pending purchases. Handling")
        // If the price lookup fails, the map is empty, so every callback gets a null Record, but
        // the purchases are still handled.
        val productPrices =
            (clientRepository.getPrices(pendingPurchases
                .map { PlacementId(it.sku) }) as? Outcome.Success)
                ?.value ?: emptyMap()
        // Purchases are handled one after another. A failure on one does not stop the rest, and
        // the callback runs for each purchase, whether it succeeded or failed.
        pendingPurchases.forEach { purchaseInfo ->
            val result = handler.handlePurchase(purchaseInfo, onPurchases)
            when (result) {
                is Outcome.Success -> Logger2.info("Pending purchase successfully handled (sku = ${purchaseInfo.sku})")

                is Outcome.Failure ->
                    Timber.e(
                        result.error,
                        "Failed to handle pending purchase (sku = ${purchaseInfo.sku})",
                    )
            }
            callback(
                purchaseInfo,
                productPrices[PlacementId(purchaseInfo.sku)],
                result,
            )
        }
    }

    /**
     * Queries recent in-app purchases and handles them
     */
    suspend operator fun invoke(
        onPurchases: suspend () -> Outcome<Unit>,
        callback: (PurchaseInfo, Record?, Outcome<Unit>) -> Unit,
    ) {
        // Start the query one minute in the past
        val start = System.currentTimeMillis() - 60.seconds.inWholeMilliseconds
        // The "inapp" product type limits the query to one-time products.
        val params = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        when (val result = clientRepository.connectionFactory.withSingletonConnection {
            it.queryPurchases(params, start, clientRepository)
        }) {
            is Outcome.Success -> handlePendingPurchases(result.value, onPurchases, callback)
            is Outcome.Failure -> {
                // The gid comes from the flow's first emission, so this suspends until one
                // arrives. The failure is only reported, so the callback is never called.
                val exception =
                    PendingPurchasesNotHandledException(
                        result.error,
                        gidResolver.getGidFlow().first().value,
                    )
                Logger2.report(exception)
            }
        }
    }
}
