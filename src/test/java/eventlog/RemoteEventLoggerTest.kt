/*
 * Runs RemoteEventLogger against a fake EventsApi, a network that is always Available and a gid
 * flow with one value. The io and default dispatchers are Unconfined, so the logger's work starts
 * on the calling thread. The first test captures the posted body and checks its JSON: zid,
 * eventName, and properties that merge the identified user properties with the event's own, with
 * the event winning on clashes. The second test has the API throw ConnectException and checks that
 * nothing reaches the thread's uncaught-exception handler.
 */
package eventlog

import app.auth.deviceid.GidSource
import app.di.AppDependencies
import app.events.EventsApi
import app.network.NetworkStatusProvider
import auth.state.GidValue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.solbeno.glaad.api.events.model.EventName
import net.solbeno.glaad.api.events.model.UserProperties
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response
import java.net.ConnectException

class RemoteEventLoggerTest {
    private val dispatchers = object : AppDependencies {
        override val mainDispatcher get() = Dispatchers.Main
        override val ioDispatcher get() = Dispatchers.Unconfined
        override val defaultDispatcher get() = Dispatchers.Unconfined
    }
    private val network = object : NetworkStatusProvider {
        override val status = MutableStateFlow<NetworkStatusProvider.NetworkStatus>(NetworkStatusProvider.NetworkStatus.Available)
    }
    private val gids = object : GidSource { override fun getGidFlow() = flowOf(GidValue("zid-1")) }

    @Test
    fun postsTheEventWithZidAndUserPropertiesUnderItsOwnProperties() = runBlocking {
        // complete() takes only the first post; any later call leaves the captured value
        // unchanged.
        val posted = CompletableDeferred<Triple<String, String, String>>()
        val api = object : EventsApi {
            override suspend fun postEvents(body: String, appId: String, buildType: String): Response<Unit> {
                posted.complete(Triple(body, appId, buildType))
                return Response.success(Unit)
            }
        }
        val logger = RemoteEventLogger(flowOf(api), network, gids, dispatchers)

        logger.identifyUser(UserProperties().apply { locale = "en"; reason = "user" })
        logger.log(EventName.SUBMIT_REASON) { reason = "event" }

        // The timeout makes the test fail after 5 seconds instead of hanging if nothing is ever
        // posted.
        val (body, appId, buildType) = withTimeout(5_000) { posted.await() }
        // The logger passes a fixed app id and build type along with the body.
        assertEquals("android.glaad" to "release", appId to buildType)
        val event = Json.parseToJsonElement(body).jsonObject["events"]!!.jsonArray.single().jsonObject
        assertEquals("zid-1", event["zid"]!!.jsonPrimitive.content)
        assertEquals("SUBMIT_REASON", event["eventName"]!!.jsonPrimitive.content)
        // locale comes from identifyUser; reason is "event", not "user", because the event's
        // property overrides the user property of the same name.
        assertEquals(mapOf("locale" to "en", "reason" to "event"),
            event["properties"]!!.jsonObject.mapValues { it.value.jsonPrimitive.content })
    }

    @Test
    fun aPostThatFindsNoConnectionDropsTheEventAndLeavesTheAppRunning() {
        val offline = object : EventsApi {
            override suspend fun postEvents(body: String, appId: String, buildType: String): Response<Unit> =
                throw ConnectException("Connection refused")
        }
        val uncaught = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // With Unconfined dispatchers the post starts on this thread, so a failure escaping it
        // would be recorded here rather than crash the test.
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            RemoteEventLogger(flowOf(offline), network, gids, dispatchers).log(EventName.SUBMIT_REASON) { reason = "event" }
        } finally {
            // Restored in finally so later tests keep the original handler even if the log call
            // throws.
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), uncaught)
    }
}
