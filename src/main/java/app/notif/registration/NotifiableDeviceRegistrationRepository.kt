package app.notif.registration

import android.content.Context
import app.di.AppDependencies
import appconfig.BuildInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import net.solbeno.glaad.R
import net.solbeno.glaad.features.notif.repository.model.NotifyibleDevice
import net.solbeno.glaad.features.notif.repository.model.RegisterDeviceRequest
import result.Outcome
import result.mapping.toResult
import java.util.concurrent.CancellationException

/**
 * Every call runs on the IO dispatcher, and any failure other than cancellation comes back as
 * Outcome.Failure.Error instead of being thrown.
 */
class NotifiableDeviceRegistrationRepository(
    private val context: Context,
    private val service: Flow<NotifiableDeviceApi>,
    private val dispatchers: AppDependencies,
    private val buildInfo: BuildInfo
) {
    /** Registers the device [deviceId] under [token]
     * @return an outcome of whether the request was successful
     */
    suspend fun registerDevice(
        deviceId: String,
        token: String,
    ): Outcome<Unit> = withContext(dispatchers.ioDispatcher) {
        try {
            // Suspends until the flow emits its first API instance. The token goes into zid and
            // deviceId into firebaseToken.
            service.first().registerDevice(
                RegisterDeviceRequest(
                    device = NotifyibleDevice(
                        zid = token,
                        appId = buildInfo.appId,
                        senderId = context.getString(R.string.gcm_defaultSenderId),
                        firebaseToken = deviceId,
                    )
                )
            ).toResult()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops, instead of the
            // cancellation turning into a Failure.
            throw e
        } catch (e: Throwable) {
            Outcome.Failure.Error(e)
        }
    }

    /** Unregisters the device with [zid]
     * @return an outcome of whether the request was successful
     */
    suspend fun unregisterDevice(zid: String): Outcome<Unit> = withContext(dispatchers.ioDispatcher) {
        try {
            // Takes the first API instance from the flow on each call, the same way registerDevice
            // does.
            service.first().deleteDevice(zid).toResult()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Outcome.Failure.Error(e)
        }
    }

}
