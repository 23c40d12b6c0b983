/*
 * Moves events and user properties from any caller onto one single-thread executor and into a
 * BufferedEventLogger whose delegate fans out over the loggers map. log and identifyUser each emit
 * into their own MutableSharedFlow from a launched coroutine, and collectors started in the second
 * init block forward each value to the buffered logger. registerRemoteLogger adds the remote sink
 * to that map later.
 */
package eventlog

import app.analytics.FirebaseEventTracker
import app.di.AppDependencies
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger2
import net.solbeno.glaad.api.events.model.EventLoggerId
import net.solbeno.glaad.api.events.model.LoggableEvent
import net.solbeno.glaad.api.events.model.UserProperties
import analytics2.AnalyticsEventTracker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class EventPipeline(
    private val remoteLogger: RemoteEventLogger,
    firebaseEventLogger: FirebaseEventTracker,
    singularEventLogger: AnalyticsEventTracker,
    dispatchers: AppDependencies
) : EventLoggerHost {

    private val threadCounter = AtomicInteger(0)
    /**
     * Threads are numbered by threadCounter and marked daemon, so this pool does not keep the JVM
     * running.
     */
    private val service = Executors.newScheduledThreadPool(1) { runnable ->
        Thread(runnable, "EventPipeline-${threadCounter.incrementAndGet()}").apply { isDaemon = true }
    }
    // All events and properties are handled on this single thread, in order
    private val scope = CoroutineScope(service.asCoroutineDispatcher())
    /**
     * The same map instance is handed to FanOutEventLogger, so entries added here later are seen
     * by the fan-out.
     */
    private val loggers = ConcurrentHashMap<EventLoggerId, EventSink>()
    private val bufferedLogger = BufferedEventLogger(FanOutEventLogger(loggers))

    init {
        loggers[EventLoggerId("hooks")] = ObservableLogEvents(dispatchers)
        loggers[EventLoggerId("firebase")] = firebaseEventLogger
        loggers[EventLoggerId("singular")] = singularEventLogger
    }

    override fun getBufferedLogger(): BufferedEventLogger {
        return bufferedLogger
    }

    override fun registerRemoteLogger() {
        // A second call replaces the entry under the same id rather than adding another.
        loggers[EventLoggerId("solbeno")] = remoteLogger
    }

    private val logger = getBufferedLogger()
    private val eventChannel = MutableSharedFlow<LoggableEvent>()
    private val userPropertiesChannel = MutableSharedFlow<UserProperties>()

    override fun log(event: LoggableEvent) {
        scope.launch { eventChannel.emit(event) }
    }
    override fun identifyUser(properties: UserProperties) {
        scope.launch { userPropertiesChannel.emit(properties) }
    }

    /**
     * This block must stay below logger and both flows, because property initializers and init
     * blocks run in declaration order; moved higher, it would collect from fields that are not yet
     * set.
     */
    init {
        eventChannel
            .onEach { Logger2.log("Event thread is ${Thread.currentThread().name}") }
            .onEach {
                logger.log(it)
            }
            .launchIn(scope)
        userPropertiesChannel
            .onEach { Logger2.log("UserProperties thread is ${Thread.currentThread().name}") }
            .onEach { logger.identifyUser(it) }
            .launchIn(scope)
    }
}
