/*
 * Fetches remote config each time the app process comes to the foreground, retrying failed
 * fetches. initialize has to run first, because it registers the hook with the process lifecycle,
 * and only then is onCreate called to start the repeating work. Each attempt waits for the
 * network, then calls the fetcher. Any error other than cancellation ends up ignored, so a failed
 * fetch never reaches the caller.
 */
package app.config2

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import config2.ConfigFetcher
import appconfig.ApplicationInitializer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.Logger
import app.network.NetworkStatusProvider
import retrofit2.HttpException
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

internal class ConfigAppHook internal constructor(
    private val fetcher: ConfigFetcher,
    private val networks: NetworkStatusProvider
) : ApplicationInitializer, DefaultLifecycleObserver {

    override fun initialize(app: Application) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            // The block is cancelled when the process drops below STARTED and starts again on the
            // next start, so a fetch still running when the app is backgrounded is dropped and a
            // fresh one begins at attempt zero.
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fetchConfig()
            }
        }
    }

    private suspend fun fetchConfig() {
        try {
            // Exponential backoff between retries; a 429 response is not retried.
            var backoff = 5.seconds
            val maxBackoff = 1.minutes
            val ratio = 2.0
            val maxRetries = Int.MAX_VALUE
            var attempt = 0
            while (true) {
                // Stop once the coroutine is no longer active.
                if (!coroutineContext.isActive) throw CancellationException()
                try {
                    if (attempt == 0) Logger.log("Initial call") else Logger.log("Retry #$attempt")
                    // Wait until the network is reported as available.
                    networks.status.first { it is NetworkStatusProvider.NetworkStatus.Available }
                    fetcher.fetch()
                    return
                } catch (err: CancellationException) {
                    // Cancellation is rethrown ahead of the general catch so that a lifecycle stop
                    // ends the loop instead of counting as a failed attempt.
                    throw err
                } catch (err: Exception) {
                    if (attempt >= maxRetries) throw err
                    if (err is HttpException && err.code() == 429) throw err
                    attempt++
                    delay(backoff)
                    // Delays run 5s, 10s, 20s and 40s, then 60s for every later retry, since
                    // doubling 40s to 80s is capped at the one-minute maximum.
                    backoff = (backoff * ratio).coerceAtMost(maxBackoff)
                }
            }
        } catch (err: CancellationException) {
            throw err
        } catch (err: Throwable) {
            // Any other failure is ignored.
        }
    }

}
