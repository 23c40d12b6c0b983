package eventlog

import analytics.LoggedEventProperties
import net.solbeno.glaad.api.events.model.EventName
import net.solbeno.glaad.api.events.model.EventProperties
import net.solbeno.glaad.api.events.model.LogEvent

/**
 * Logs [eventName] with the properties [block] sets. User properties the block attaches are
 * handed to identifyUser first, so they already apply to this event.
 */
fun EventSink.log(eventName: EventName, block: LoggedEventProperties.() -> Unit = {}) {
    val properties = LoggedEventProperties().apply(block)
    properties.userProperties?.let { identifyUser(it) }
    log(LogEvent(eventName.name, EventProperties(properties.properties)))
}
