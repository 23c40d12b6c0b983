package eventlog

import logging.Logger2
import net.solbeno.glaad.api.events.model.LoggableEvent
import net.solbeno.glaad.api.events.model.UserProperties
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * Queues events until flush is called and then passes every call straight to the delegate.
 */
class BufferedEventLogger(
    delegate: FanOutEventLogger,
) : EventSink {

    private val delegate: EventSink = delegate

    private val queue = ConcurrentLinkedDeque<LoggableEvent>()

    /** Properties collected before [flush]; sent to the delegate when flushing. */
    private var pendingUserProperties: UserProperties? = null

    private val maxQueueSize = 2048
    private var overflowCount = 0
    @Volatile
    private var flushed = false

    override fun log(event: LoggableEvent) {
        if (flushed) {
            delegate.log(event)
            return
        }
        if (flushed) {
            delegate.log(event)
        } else {
            queue.add(event)
            // Keeps at most 2048 events by dropping the oldest one, so the 2049th add evicts the
            // first and counts one overflow.
            if (queue.size > maxQueueSize) {
                queue.pollFirst()
                ++overflowCount
            }
            // The flag may have been set while this event was being queued.
            if (flushed) flush()
        }
    }

    override fun identifyUser(properties: UserProperties) {
        if (flushed) {
            delegate.identifyUser(properties)
        } else {
            // Merge into the pending properties until flushed
            val properties1: UserProperties = pendingUserProperties ?: UserProperties()
            properties1.putAll(properties)
            pendingUserProperties = properties1
        }
    }

    /** Hands the pending properties and queued events to the delegate and passes everything straight through afterwards. */
    fun flush() {
        if (overflowCount > 0) {
            Logger2.log("Event overflow=$overflowCount")
            overflowCount = 0
        }
        // Properties go out before the queued events, so the delegate sees them first.
        pendingUserProperties?.let {
            delegate.identifyUser(it)
            pendingUserProperties = null
        }
        // Set before the queue is drained; from here on, both calls bypass the queue.
        flushed = true
        while (true) {
            // Each event is taken off the queue once, then handed to the delegate.
            val event = queue.pollFirst() ?: break
            delegate.log(event)
        }
    }
}
