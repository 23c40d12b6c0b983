/*
 * Checks how ApiResultConverterFactory, used as a Retrofit call adapter factory, turns each kind
 * of response into an ApiResult. A MockWebServer is started for each test instance and a service
 * is built against it. Each test queues one scripted response, makes one suspend call and inspects
 * the variant it gets back, in some tests also its toResult() mapping to Outcome.
 */
package result.mapping

import core.data.httpErrorCode
import core.data.toJsonRequestBody
import kotlinx.coroutines.runBlocking
import network.ApiResult
import network.AppJson
import network.OkHttpClientProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import result.Outcome
import retrofit2.Retrofit
import retrofit2.http.GET

class ApiResultConverterFactoryTest {
    private interface Service {
        @GET("text") suspend fun text(): ApiResult<String, String>
        @GET("empty") suspend fun empty(): ApiResult<Unit, Unit>
    }

    /**
     * The server starts at construction, so its URL exists before the Retrofit builder reads it.
     * JUnit creates a new instance for each test, and stop shuts that instance's server down.
     */
    private val server = MockWebServer().apply { start() }
    private val service = Retrofit.Builder()
        .client(OkHttpClientProvider().get())
        .baseUrl(server.url("/"))
        .addConverterFactory(AppJson.toJsonRequestBody())
        .addCallAdapterFactory(ApiResultConverterFactory())
        .build()
        .create(Service::class.java)

    @After fun stop() = server.shutdown()

    @Test fun successBodyBecomesSuccess() = runBlocking {
        server.enqueue(MockResponse().setBody("\"hello\""))
        val result = service.text()
        assertEquals("hello", (result as ApiResult.Success).value)
        assertEquals("hello", (result.toResult() as Outcome.Success).value)
    }

    @Test fun non2xxBecomesHttpErrorWithCodeAndErrorBody() = runBlocking {
        // Here code holds the decoded error body "duplicate", while the 409 status comes from
        // httpErrorCode.
        server.enqueue(MockResponse().setResponseCode(409).setBody("\"duplicate\""))
        val result = service.text() as ApiResult.HttpError
        assertEquals("duplicate", result.code)
        assertEquals(409, result.httpErrorCode)
    }

    @Test fun emptyBodyOfUnitCallIsSuccess() = runBlocking {
        // A 204 carries no body, and for a Unit success type this still yields Success(Unit).
        server.enqueue(MockResponse().setResponseCode(204))
        assertEquals(Unit, (service.empty() as ApiResult.Success).value)
    }

    @Test fun droppedConnectionBecomesNetworkError() = runBlocking {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        val result = service.text()
        assertTrue(result is ApiResult.NetworkError)
        assertTrue(result.toResult() is Outcome.Failure.RuntimeFailure)
    }

    @Test fun unreadableBodyBecomesUnknownError() = runBlocking {
        server.enqueue(MockResponse().setBody("{not json"))
        // Malformed JSON in a 200 response maps to UnknownError, not to HttpError or NetworkError.
        assertTrue(service.text() is ApiResult.UnknownError)
    }
}
