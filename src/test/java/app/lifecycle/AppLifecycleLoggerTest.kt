/*
 * Checks that the lifecycle logger reports the first start as OPEN_APP and every later start as
 * RESUME_APP. The test uses a recording EventSink that collects only event names, in order.
 */
package app.lifecycle

import eventlog.EventSink
import kotlinx.coroutines.runBlocking
import net.solbeno.glaad.api.events.model.LoggableEvent
import net.solbeno.glaad.api.events.model.UserProperties
import org.junit.Assert.assertEquals
import org.junit.Test

class AppLifecycleLoggerTest {
    @Test
    fun firstStartOpensTheAppOnceAndLaterStartsResumeIt() = runBlocking {
        val names = mutableListOf<String>()
        // The sink keeps only event names, and identifyUser does nothing, so only the logged
        // events are compared.
        val logger = AppLifecycleLogger(object : EventSink {
            override fun log(event: LoggableEvent) { names += event.name }
            override fun identifyUser(properties: UserProperties) {}
        })
        logger.onStart()
        assertEquals(listOf("OPEN_APP"), names)
        logger.onStart()
        assertEquals(listOf("OPEN_APP", "RESUME_APP"), names)
    }
}
