/*
 * Logging helpers on EventSink: one logs an event with its properties, the other sets the user's
 * properties.
 */
package eventlog.ext

import analytics.LoggedEventProperties
import eventlog.EventSink
import net.solbeno.glaad.api.events.model.EventName
import net.solbeno.glaad.api.events.model.UserProperties
import eventlog.log as logEventName

/**
 * The import uses another name so this call reaches eventlog.log and not this same-named function.
 */
fun EventSink.log(eventName: EventName, block: LoggedEventProperties.() -> Unit = {}) = logEventName(eventName, block)

/** Identifies the user with the properties [block] sets. */
fun EventSink.userProperties(block: UserProperties.() -> Unit) = identifyUser(UserProperties().apply(block))
