package net.solbeno.glaad.api.wallet.usecase

import app.ads3.FormattedCount
import app.wallet.cache.WalletCache
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import logging.Logger
import wallet2.WalletRepository
import result.Outcome
import retrofit2.HttpException

/**
 * @param maxRetries maximum number of retries to attempt
 * @param startDelay a delay to apply before the initial call
 * @param initialDelay initial delay between subsequent retry attempts
 * @param backoffFactor exponential backoff factor
 * @param timeout upper bound for the delay between retry attempts
 * @param predicate criteria the new balance must match
 */
class RefreshWalletBalanceUseCase(
    private val repository: WalletRepository,
    private val cache: WalletCache,
) {

    suspend operator fun invoke(
        maxRetries: Int = 3,
        startDelay: Duration = Duration.ZERO,
        initialDelay: Duration = 3.seconds,
        backoffFactor: Double = 2.0,
        timeout: Duration = 1.minutes,
        showLoading: Boolean = true,
        predicate: (FormattedCount) -> Boolean = { true },
    ): Outcome<Unit> {
        if (showLoading) {
            cache.isBusy.value = true
        }

        val outcome: Outcome<Unit> = try {
            delay(startDelay)
            var retryCount = 0
            var currentDelay = initialDelay

            while (true) {
                if (!coroutineContext.isActive) throw CancellationException()

                try {
                    Logger.debug(if (retryCount == 0) "Initial call" else "Retry #$retryCount")
                    when (val result = repository.getBalance()) {
                        is Outcome.Success -> {
                            cache.setAmount(result.value.count)
                            // The amount is cached before the check, so a balance that fails the
                            // predicate is still stored, then retried.
                            check(predicate(result.value)) { "Received wallet balance doesn't match criteria" }
                        }

                        is Outcome.Failure -> {
                            cache.markStale()
                            // A failure without an error still becomes an exception, so it is
                            // retried like any other.
                            throw (result.error ?: IOException("Failed to refresh wallet"))
                        }
                    }
                    break
                } catch (ce: CancellationException) {
                    // Cancellation is rethrown, never retried or wrapped as a failure.
                    throw ce
                } catch (err: Exception) {
                    // With maxRetries 3 the repository is called at most four times.
                    if (retryCount >= maxRetries) throw err
                    if (err is HttpException && err.code() == 429)
                        throw err // Don't retry if rate limiting
                    retryCount++
                    delay(currentDelay)
                    // With defaults the waits are 3s, 6s, then 12s; later doublings stop at the
                    // one-minute timeout.
                    currentDelay = (currentDelay * backoffFactor).coerceAtMost(timeout)
                }
            }
            Outcome.Success(Unit)
        } catch (ce: CancellationException) {
            throw ce
        } catch (err: Throwable) {
            // Any final error, including a predicate mismatch, is returned wrapped rather than
            // thrown.
            Outcome.Failure.Error(WalletNotRefreshedException(err))
        } finally {
            // Cleared on every way out, a cancellation included.
            if (showLoading) {
                cache.isBusy.value = false
            }
        }
        return outcome
    }

    class WalletNotRefreshedException(cause: Throwable?) :
        RuntimeException("Failed to refresh wallet", cause)
}
