/*
 * Sets the build and device user properties once at initialize, then keeps the gid and
 * notification-channel properties current by collecting two flows on a background scope. The
 * identifier and both observers receive this hook and read its internal logger, build info and
 * context.
 */
package app.startup

import android.app.Application
import android.content.Context
import appconfig.ApplicationInitializer
import appconfig.BuildInfo
import app.auth.deviceid.GidSource
import app.di.AppDependencies
import notifications.channels.GetEnabledNotificationChannelsUseCase
import eventlog.EventSink
import eventlog.ext.userProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Contributes the following user properties:
 * - ZID
 * - Hashed ZID
 * - Client version
 * - OS version
 * - OS API level
 * - Device brand
 * - Device model
 * - Locale
 * - Timezone offset
 * - General notifications
 * - Rewarded video notifications
 */
class EventLoggerAppHook(
    internal val hookConfig: BuildInfo,
    internal val eventLogger: EventSink,
    private val gidResolver: GidSource,
    private val dispatchers: AppDependencies,
    internal val context: Context,
    private val getEnabledNotificationChannels: GetEnabledNotificationChannelsUseCase,
) : ApplicationInitializer {

    /**
     * SupervisorJob keeps a failure in one collection from cancelling the other, and the scope is
     * built on first use inside initialize.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + dispatchers.ioDispatcher) }

    override fun initialize(app: Application) {
        eventLogger.userProperties(UserPropertiesIdentifier(this))

        gidResolver.getGidFlow()
            .onEach(GidObserver(this)::observe)
            .launchIn(scope)

        // Unlike the gid flow, equal consecutive channel sets are dropped here, so those
        // properties are rewritten only when the set actually changes.
        NotificationChannelFlow(
            source = getEnabledNotificationChannels(),
        )
            .distinctUntilChanged()
            .onEach(NotificationChannelsObserver(this)::observe)
            .launchIn(scope)
    }
}
