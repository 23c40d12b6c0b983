/*
 * Tests BufferedEventLogger in front of a FanOutEventLogger that sends to every sink in a
 * ConcurrentHashMap. RecordingSink turns each call into a string, in order, so ordering can be
 * asserted. The tests cover holding events until flush, delivery to a sink added before the flush,
 * a buffer limit of 2048 that drops the oldest events, snake_case property names from
 * ImageLogAction, and a log block that sets user properties and has them identified before its
 * event.
 */
package eventlog

import analytics.events.ImageLogAction
import analytics3.SetReasonLogBlock
import net.solbeno.glaad.api.events.model.EventLoggerId
import net.solbeno.glaad.api.events.model.EventName
import net.solbeno.glaad.api.events.model.LoggableEvent
import net.solbeno.glaad.api.events.model.UserProperties
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.ConcurrentHashMap

class EventLoggingTest {
    private class RecordingSink : EventSink {
        val calls = mutableListOf<String>()
        val events = mutableListOf<LoggableEvent>()
        /**
         * Records the event name for the order check and keeps the event so its properties can be
         * inspected.
         */
        override fun log(event: LoggableEvent) { calls += "event:${event.name}"; events += event }
        /**
         * The non-null properties map is printed, e.g. {zid=z1}.
         */
        override fun identifyUser(properties: UserProperties) { calls += "user:${properties.nonNullProperties()}" }
    }

    @Test
    fun bufferedLoggerHoldsEventsUntilFlushThenFansOutToEverySink() {
        val sinks = ConcurrentHashMap<EventLoggerId, EventSink>()
        val firebase = RecordingSink()
        sinks[EventLoggerId("firebase")] = firebase
        val buffered = BufferedEventLogger(FanOutEventLogger(sinks))

        buffered.log(EventName.OPEN_APP)
        buffered.identifyUser(UserProperties().apply { zid = "z1" })
        // Nothing reaches a sink before flush, not even identifyUser.
        assertEquals(emptyList<String>(), firebase.calls)

        val remote = RecordingSink()
        // Added after both calls were buffered; it still gets them, so the fan-out reads the map
        // when flush delivers, not when the call was made.
        sinks[EventLoggerId("solbeno")] = remote
        buffered.flush()
        // After the flush, this call goes straight through to both sinks.
        buffered.log(EventName.CLICK_LOGIN)
        // The identify entry comes before OPEN_APP even though it was called after it.
        val expected = listOf("user:{zid=z1}", "event:OPEN_APP", "event:CLICK_LOGIN")
        assertEquals(expected, firebase.calls)
        assertEquals(expected, remote.calls)
    }

    @Test
    fun bufferKeepsOnlyTheNewest2048Events() {
        val sink = RecordingSink()
        val buffered = BufferedEventLogger(FanOutEventLogger(ConcurrentHashMap(mapOf(EventLoggerId("s") to sink))))
        // Logs 2049 events with image ids "0" to "2048", one more than the limit.
        repeat(2049) { i -> buffered.log(EventName.CLICK_IMAGE) { imageId = "$i" } }
        buffered.flush()
        assertEquals(2048, sink.events.size)
        // The oldest event, "0", was dropped, so the first one kept is "1".
        assertEquals("1", sink.events.first().properties.imageId)
    }

    @Test
    fun eventIsNamedAfterItsEventNameWithSnakeCaseProperties() {
        val sink = RecordingSink()
        sink.log(EventName.DOWNLOAD_IMAGE, ImageLogAction("img-7", upscaled = true))
        val event = sink.events.single()
        assertEquals("DOWNLOAD_IMAGE", event.name)
        // imageId comes out as "image_id"; a property set to null would be missing from this map.
        assertEquals(mapOf("image_id" to "img-7", "upscaled" to true), event.properties.nonNullProperties())
    }

    @Test
    fun userPropertiesSetByTheBlockAreIdentifiedBeforeTheEvent() {
        val sink = RecordingSink()
        sink.log(EventName.SUBMIT_REASON, SetReasonLogBlock("fun"))
        // One log call makes two sink calls, and the user call comes first.
        assertEquals(listOf("user:{reason=fun}", "event:SUBMIT_REASON"), sink.calls)
        assertEquals("fun", sink.events.single().properties.reason)
    }
}
