package eventlog

import net.solbeno.glaad.api.events.model.LoggableEvent
import net.solbeno.glaad.api.events.model.UserProperties

/**
 * Receives logged events and user properties.
 */
interface EventSink {
    fun log(event: LoggableEvent)
    /**
     * Some sinks ignore properties, while RemoteEventLogger merges them into later events.
     */
    fun identifyUser(properties: UserProperties)
}
