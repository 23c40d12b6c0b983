/*
 * Registers this device's messaging token with the backend and removes it again, retrying failed
 * calls with exponential backoff. invoke and prepareRegistration hand their work to helper
 * function objects that receive this use case, while register and unregister make the network
 * calls themselves. Both of those read the current id from gidResolver on every attempt and turn
 * an Outcome.Failure into an exception. Each ends by returning, by rethrowing cancellation, or by
 * logging the last error wrapped in one of the two nested exceptions without throwing it to the
 * caller.
 */
package net.solbeno.glaad.features.notif.usecase

import app.auth.deviceid.GidSource
import app.logging.Logger2
import app.notif.registration.NotifiableDeviceRegistrationRepository
import app.prefs.ConsentDatastore
import auth.AuthApi
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import messaging.MessagingToken
import app.notifications.continuations.FlatMapLatestFunction
import app.notifications.continuations.InvokeFunction
import kotlinx.coroutines.isActive
import result.Outcome
import retrofit2.HttpException

class AutoRegisterDeviceForPushNotificationsUseCase(
    internal val consentDatastore: ConsentDatastore,
    private val repository: NotifiableDeviceRegistrationRepository,
    internal val authApi: AuthApi,
    private val gidResolver: GidSource,
) {

    /**
     * Built only to wrap the final register error for logging; the cause keeps the original HTTP
     * or IO failure.
     */
    class DeviceForNotificationsNotRegisteredException(cause: Throwable) :
        IOException("Failed to register device for notifications", cause)

    class DeviceForNotificationsNotUnregisteredException(cause: Throwable) :
        IOException("Failed to unregister device for notifications", cause)

    /** Registers the token again on each login change; a null token (none from Firebase yet) does nothing. */
    operator fun invoke(token: MessagingToken?): Flow<Unit> =
        if (token == null) emptyFlow() else flow { FlatMapLatestFunction(this@AutoRegisterDeviceForPushNotificationsUseCase)(this, token) }

    /** Suspends until the terms of service are accepted. */
    suspend fun prepareRegistration() = flow<Boolean> { InvokeFunction(this@AutoRegisterDeviceForPushNotificationsUseCase)(this) }.collect()

    suspend fun register(token: String) {
        val initialDelay = 2.toDuration(DurationUnit.SECONDS)
        val maxDelay = 1.toDuration(DurationUnit.MINUTES)
        val factor = 2.0
        val retries = 5
        var currentDelay = initialDelay
        try {
            // One initial call plus up to `retries` retries with exponential backoff
            repeat(retries + 1) { index ->
                if (!coroutineContext.isActive) {
                    // Checked before each attempt, so a cancelled coroutine stops before making
                    // another network call.
                    throw CancellationException()
                }
                try {
                    if (index == 0) {
                        Logger2.debug("Initial call")
                    } else {
                        Logger2.debug("Retry #$index")
                    }
                    // Takes the first emission of the id flow on every attempt; an error while
                    // getting it is retried like a failed call.
                    val authId = gidResolver.getGidFlow().first()
                    // A Failure with a null error becomes a plain IOException, so it still takes
                    // the retry path.
                    when (val result = repository.registerDevice(token, authId.value)) {
                        is Outcome.Success ->
                            Logger2.debug("NotifiableDevice registered successfully")
                        is Outcome.Failure ->
                            throw result.error ?: IOException()
                    }
                    // Returns from the whole method from inside repeat, so no further attempts run
                    // after a success.
                    return@register
                } catch (ex: CancellationException) {
                    // Caught before Exception so that cancellation is never retried or logged as a
                    // failure.
                    throw ex
                } catch (ex: Exception) {
                    // Index 5 is the sixth and last attempt, and its error goes to the outer
                    // handler.
                    if (index >= retries) {
                        throw ex
                    }
                    // HTTP 429 is not retried; it goes straight to the outer handler and is
                    // logged.
                    if (ex is HttpException && ex.code() == 429) {
                        throw ex
                    }
                }
                // Across the six attempts the waits are 2, 4, 8, 16 and then 32 seconds; the
                // doubling is capped at one minute.
                delay(currentDelay)
                currentDelay = (currentDelay * factor)
                    .coerceAtMost(maxDelay)
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (oops: Throwable) {
            // Every failure other than cancellation ends here and is logged, so the caller sees a
            // normal return.
            Logger2.error(DeviceForNotificationsNotRegisteredException(oops))
        }
    }

    suspend fun unregister() {
        val initialDelay = 2.toDuration(DurationUnit.SECONDS)
        val maxDelay = 1.toDuration(DurationUnit.MINUTES)
        val factor = 2.0
        val retries = 5
        var currentDelay = initialDelay
        try {
            // One initial call plus up to `retries` retries with exponential backoff
            repeat(retries + 1) { index ->
                if (!coroutineContext.isActive) {
                    throw CancellationException()
                }
                try {
                    if (index == 0) {
                        Logger2.debug("Initial call")
                    } else {
                        Logger2.debug("Retry #$index")
                    }

                    val authId = gidResolver.getGidFlow().first()
                    // Only the id is sent, with no token; the retry rules match register.
                    val result = repository.unregisterDevice(authId.value)
                    if (result is Outcome.Failure) {
                        throw result.error ?: IOException()
                    }
                    return@unregister
                } catch (ex: CancellationException) {
                    throw ex
                } catch (ex: Exception) {
                    if (index >= retries) {
                        throw ex
                    }
                    if (ex is HttpException && ex.code() == 429) {
                        throw ex
                    }
                }
                delay(currentDelay)
                currentDelay = (currentDelay * factor)
                    .coerceAtMost(maxDelay)
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (oops: Throwable) {
            // The final error is logged rather than thrown, the same as in register.
            Logger2.error(DeviceForNotificationsNotUnregisteredException(oops))
        }
    }
}
