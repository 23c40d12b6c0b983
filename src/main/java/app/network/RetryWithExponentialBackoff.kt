package app.network

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen

/** Re-collects a failed flow up to [maxRetries] times, waiting baseDelay, 2x, 4x ... before each try. */
fun <T> Flow<T>.retryWithExponentialBackoff(maxRetries: Int, baseDelay: Duration): Flow<T> =
    retryWhen { _, attempt ->
        if (attempt >= maxRetries) return@retryWhen false
        delay(baseDelay * (1 shl attempt.toInt()))
        true
    }
