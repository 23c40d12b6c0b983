/*
 * Republishes logged events as a replaying shared flow for in-process collectors and ignores user
 * properties.
 */
package eventlog

import app.di.AppDependencies
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import net.solbeno.glaad.api.events.model.LoggableEvent
import net.solbeno.glaad.api.events.model.UserProperties

/** Re-emits logged events on [channel], replaying up to 1024 of them. */
class ObservableLogEvents(dispatchers: AppDependencies) : EventSink {
    /**
     * SupervisorJob keeps one failed emit coroutine from cancelling the scope and later launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.ioDispatcher)
    private val eventChannel = MutableSharedFlow<LoggableEvent>(1024)
    val channel = eventChannel
    override fun log(event: LoggableEvent) {
        // Because the emit is launched, log returns before the event reaches the flow.
        scope.launch { eventChannel.emit(event) }
    }
    override fun identifyUser(properties: UserProperties) {
        // noop
    }
}
