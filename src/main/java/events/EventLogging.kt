package events

import analytics.LoggedEventProperties
import eventlog.EventSink
import eventlog.log
import kotlinx.coroutines.flow.MutableSharedFlow
import net.solbeno.glaad.api.events.model.EventName

fun EventSink.logEvent(eventName: EventName, block: LoggedEventProperties.() -> Unit = {}) = log(eventName, block)

/** Emits [event], suspending until every collector has taken it. */
suspend fun <T> MutableSharedFlow<T>.emitEvent(event: T) = emit(event)
