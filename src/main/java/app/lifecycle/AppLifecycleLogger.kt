/*
 * Logs app lifecycle events each time onStart runs: open_app once, after a 500 ms wait, and
 * resume_app on later starts. A start can be skipped entirely by setting skipNextStart, which that
 * start then clears. The first start that is not skipped logs no resume, because skipNextResume
 * begins true.
 */
package app.lifecycle

import eventlog.EventSink
import events.logEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import net.solbeno.glaad.api.events.model.EventName

class AppLifecycleLogger(val eventLogger: EventSink) {

    var skipNextStart = false
    var appOpened = false
    private var skipNextResume = true

    suspend fun onStart() {
        if (skipNextStart) {
            skipNextStart = false
        } else {
            if (!appOpened) {
                withContext(Dispatchers.Default) {
                    // open_app is logged once, after a 500 ms delay.
                    delay(500L)
                    // Checked again because appOpened is public and may have been set during the
                    // wait, by the caller or by an overlapping call.
                    if (!appOpened) {
                        appOpened = true
                        eventLogger.logEvent(EventName.OPEN_APP)
                    }
                }
            }

            if (!skipNextResume) {
                eventLogger.logEvent(EventName.RESUME_APP)
            } else {
                skipNextResume = false
            }
        }
    }

}
