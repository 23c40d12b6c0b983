/*
 * Settles a store purchase in three steps: it records the purchase with the backend, runs a step
 * supplied by the caller, then settles it through the billing client with retries. handlePurchase
 * runs the deposit on the IO dispatcher and branches on the deposit result. Only a successful
 * deposit runs the block, and only a successful block leads to the retried consume call. Failures
 * are reported with the SKU and the first value of the gid flow. They are returned as a failure
 * that carries no throwable. consumePurchase turns its own errors into false but lets coroutine
 * cancellation through.
 */
package billing2

import app.auth.deviceid.GidSource
import logging.Logger2
import billing.BillingClientRepository
import billing.DepositWithFirst
import billing.ServiceFlowHolder
import billing.result.DepositResult
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import net.solbeno.glaad.api.billing.repository.internal.PurchaseFailedException
import purchase2.PurchaseInfo
import result.Outcome
import retrofit2.HttpException

class PurchaseUseCase(
    private val clientRepository: BillingClientRepository,
    private val serverRepository: ServiceFlowHolder,
    private val gidResolver: GidSource,
) {

    /**
     * Deposits the purchase in backend service and if successful, calls the [block]
     * and afterwards, if successful, consumes the purchase.
     */
    suspend fun handlePurchase(
        purchase: PurchaseInfo,
        block: suspend () -> Outcome<Unit>,
    ): Outcome<Unit> =
        when (
            val depositResult = withContext(serverRepository.dispatchers.ioDispatcher) {
                // The response flow is stripped of nulls before it is handed over, so the deposit
                // only sees non-null responses.
                DepositWithFirst(serverRepository.responseFlow.filterNotNull(), purchase)()
            }
        ) {
            is DepositResult.Deposited -> {
                Logger2.info("Purchase of SKU ${purchase.sku} successfully deposited")
                when (val result = block()) {
                    is Outcome.Failure -> {
                        Logger2.report(
                            PurchaseFailedException(
                                cause = result.error,
                                sku = purchase.sku,
                                gid = gidResolver.getGidFlow().first().value,
                            )
                        )
                        // The block's error only reaches the report; the caller gets a failure
                        // without a cause.
                        Outcome.Failure.ThrowableFailure(null)
                    }
                    else -> if (consumePurchase(purchase.token)) {
                        Outcome.Success(Unit)
                    } else {
                        Outcome.Failure.ThrowableFailure(null)
                    }
                }
            }
            is DepositResult.DuplicatedDeposit -> {
                Logger2.info("Purchase of sku ${purchase.sku} has already been deposited. Consuming")
                // The returned flag is ignored, so an already deposited purchase counts as success
                // even if this call fails.
                consumePurchase(purchase.token)
                Outcome.Success(Unit)
            }
            is DepositResult.FailedToDeposit -> {
                Logger2.report(
                    PurchaseFailedException(
                        cause = IOException(
                            "Failed to deposit purchase",
                            (depositResult as DepositResult.FailedToDeposit).cause,
                        ),
                        sku = purchase.sku,
                        gid = gidResolver.getGidFlow().first().value,
                    )
                )
                Outcome.Failure.ThrowableFailure(null)
            }
        }

    /**
     * Consumes the purchase, retrying with exponential backoff.
     * Returns false if the purchase could not be consumed.
     */
    private suspend fun consumePurchase(token: String): Boolean {
        return try {
            var currentDelay = 1.seconds
            val maxDelay = 1.minutes

            val factor = 2.0
            val maxRetries = 5

            var retry = 0
            var lastException: Exception? = null

            // The loop runs while the coroutine is active; if it is cancelled between attempts,
            // the loop ends and control reaches the CancellationException below.
            while (currentCoroutineContext().isActive) {
                try {
                    retry.takeIf { it == 0 }
                        ?.let { Logger2.info("Initial call") }
                        ?: Logger2.info("Retry #$retry")

                    // Any outcome other than Success becomes an exception, so it goes through the
                    // same retry counting as thrown errors.
                    when (clientRepository.queryPurchase(token)) {
                        is Outcome.Success -> return true
                        else -> throw Exception("Retry")
                    }
                } catch (e: CancellationException) {
                    // Propagate the coroutine cancellation
                    throw e
                } catch (e: Exception) {
                    lastException = e

                    // The counter is checked before it is incremented, so there are at most six
                    // calls. Waits between them are 1, 2, 4, 8 and 16 seconds, so the one-minute
                    // cap is never reached with these settings.
                    if (retry >= maxRetries) {
                        throw lastException
                    }

                    // An HTTP 429 stops retrying at once instead of waiting for the next delay.
                    if (lastException is HttpException && lastException.code() == 429) {
                        throw lastException
                    }
                }

                retry++
                delay(currentDelay)

                currentDelay = (currentDelay * factor).coerceAtMost(maxDelay)
            }

            throw CancellationException()
        } catch (e: CancellationException) {
            // Rethrown first so the catch-all below does not swallow cancellation.
            throw e
        } catch (e: Throwable) {
            // Errors rethrown from the loop end up here too and are turned into false.
            Logger2.error(e, "Purchase not consumed")
            false
        }
    }
}
