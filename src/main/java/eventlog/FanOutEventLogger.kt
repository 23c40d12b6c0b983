/*
 * Forwards each event and each set of user properties to every sink in the map, in the map's
 * iteration order.
 */
package eventlog

import net.solbeno.glaad.api.events.model.EventLoggerId
import net.solbeno.glaad.api.events.model.LoggableEvent
import net.solbeno.glaad.api.events.model.UserProperties
import java.util.concurrent.ConcurrentHashMap

class FanOutEventLogger(
    loggers: ConcurrentHashMap<EventLoggerId, EventSink>,
): EventSink {
    /**
     * The map is kept as a live reference, so sinks added to the passed map afterwards also
     * receive calls.
     */
    private val loggers: Map<EventLoggerId, EventSink> = loggers

    override fun log(event: LoggableEvent) {
        loggers.forEach {
            it.value.log(event)
        }
    }

    override fun identifyUser(properties: UserProperties) {
        loggers.forEach {
            it.value.identifyUser(properties)
        }
    }
}
