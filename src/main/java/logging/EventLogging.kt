/*
 * One top-level function and two EventSink extensions, all forwarding to eventlog.log with an
 * optional property builder that adds nothing by default.
 */
package logging

import analytics.LoggedEventProperties
import eventlog.EventSink
import net.solbeno.glaad.api.events.model.EventName
import eventlog.log as logEventName

fun logEvent(logger: EventSink, eventName: EventName, action: LoggedEventProperties.() -> Unit = {}) = logger.logEventName(eventName, action)
/**
 * On the JVM this extension and the top-level logEvent would be the same static method with the
 * same parameters, so it is renamed there.
 */
@JvmName("logEventTo")
fun EventSink.logEvent(eventName: EventName, action: LoggedEventProperties.() -> Unit = {}) = logEventName(eventName, action)
fun EventSink.log(eventName: EventName, action: LoggedEventProperties.() -> Unit = {}) = logEventName(eventName, action)
