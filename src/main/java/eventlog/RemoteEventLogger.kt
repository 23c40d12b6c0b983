/*
 * Sends every logged event to a remote events API as a one-event JSON body. log launches a
 * coroutine that builds an EventPayload from the current gid, a 16-bit dedupe key, the current
 * time and the merged properties, then serializes and posts it. identifyUser merges into one
 * UserProperties object that every payload built afterwards reads.
 */
package eventlog

import app.auth.deviceid.GidSource
import app.di.AppDependencies
import app.events.EventsApi
import app.network.NetworkStatusProvider
import core.data.toJsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import net.solbeno.glaad.api.events.model.LoggableEvent
import net.solbeno.glaad.api.events.model.UserProperties
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import logging.Logger2
import kotlin.random.Random

class RemoteEventLogger(
    private val payloadStore: Flow<EventsApi>,
    private val networks: NetworkStatusProvider,
    private val gidResolver: GidSource,
    dispatchers: AppDependencies,
) : EventSink {

    /**
     * The scope is created on the first log call.
     */
    private val dispatcherScope= lazy { CoroutineScope(SupervisorJob() + dispatchers.ioDispatcher) }
    private val userProperties = UserProperties()

    /** Source of the event dedupe key; starts at a random value and is truncated to a Short. */
    private val sequence = AtomicInteger(Random.nextInt(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()))

    override fun log(event: LoggableEvent) {
        dispatcherScope.value.launch {
            // createEventPayload suspends on the gid flow before sendPayload runs, so nothing is
            // posted until a gid is available.
            sendPayload(createEventPayload(event))
        }
    }

    override fun identifyUser(properties: UserProperties) {
        userProperties.putAll(properties)
    }

    data class EventPayload(
        val zid: String,
        val eventName: String,
        val eventDedupeKey: Short,
        val timestamp: Long, // time of event
        val properties: Map<String, Any?>,
    )

    /**
     * Properties are combined with map plus, so an event key overrides a user key of the same
     * name: user {plan=pro} and event {plan=free, x=1} give {plan=free, x=1}. The dedupe key takes
     * the counter's previous value, so a counter at 32767 yields 32767 and the next event gets
     * -32768 after truncation.
     */
    private suspend fun createEventPayload(event: LoggableEvent): EventPayload {
        val journeyLeadProperties = userProperties.nonNullProperties()
        val eventProperties = event.properties.nonNullProperties()
        return EventPayload(
            zid = gidResolver.getGidFlow().first().value,
            eventName = event.name,
            eventDedupeKey = sequence.andIncrement.toShort(),
            timestamp = System.currentTimeMillis(),
            properties = journeyLeadProperties + eventProperties,
        )
    }

    private suspend fun sendPayload(payload: EventPayload) {
        // Each post carries a list with just this one event under the events key.
        val events = listOf(
            mapOf(
                "zid" to payload.zid,
                "eventName" to payload.eventName,
                "timestamp" to payload.timestamp,
                "eventDedupeKey" to payload.eventDedupeKey,
                "properties" to payload.properties,
            )
        )
        val body = mapOf("events" to events).toJsonElement().toString()
        // Suspends until the flow supplies an EventsApi. A post that fails (no connection) drops its event, as an
        // error status does, instead of ending the app from this coroutine.
        try {
            payloadStore.first().postEvents(body, "android.glaad", "release")
        } catch (e: IOException) {
            Logger2.error(e, "Failed to post events")
        }
    }
}
