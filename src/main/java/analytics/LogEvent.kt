/*
 * Logs an event through the sink's log; the default block sets no properties.
 */
package analytics

import eventlog.EventSink
import eventlog.log
import net.solbeno.glaad.api.events.model.EventName

fun logEvent(logger: EventSink, eventName: EventName, action: LoggedEventProperties.() -> Unit = {}) = logger.log(eventName, action)
