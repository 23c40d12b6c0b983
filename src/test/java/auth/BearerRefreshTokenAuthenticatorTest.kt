/*
 * Logs in as a user whose access token lasts 2 s, lets it expire, and sends a request through the
 * shared client with BearerRefreshTokenAuthenticator attached. The checks are that the 401 leads
 * to a refresh and one retry that returns 200, and that the stored access token has changed.
 */
package auth

import auth.state.AuthState
import backend.stub.BackendStub
import kotlinx.coroutines.flow.first
import login.TokenLoginRepository
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.signin.TestUser

@RunWith(RobolectricTestRunner::class)
class BearerRefreshTokenAuthenticatorTest {
    private lateinit var graph: AuthTestGraph

    @Before
    fun setUp() {
        graph = AuthTestGraph()
    }

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun expiredAccessTokenIsRefreshedOn401AndTheRequestRetried() = graph.run {
        val authenticator = BearerRefreshTokenAuthenticator(
            graph.authApi, graph.repository, graph.deviceIds, graph.gidResolver, graph.dispatchers,
        )
        // Anonymous log-in first, then TokenLoginRepository.login with the test user's id token.
        graph.authApi.logInWithCode(graph.gidResolver.awaitGid())
        // Only this login's token gets 2 s; it goes back to 3600 so the refreshed token does not
        // expire too.
        BackendStub.accessTokenSeconds = 2
        TokenLoginRepository(graph.bearerRepository, graph.authApi).login(TestUser.idToken())
        val expired = graph.authApi.getLoginState().first { it is AuthState.LoggedIn }
        BackendStub.accessTokenSeconds = 3600
        // Sleeping 2.5 s puts the token past its 2 s lifetime.
        Thread.sleep(2500)

        val client = graph.clientProvider.get().newBuilder().authenticator(authenticator).build()
        val response = client.newCall(Request.Builder().url(BackendStub.baseUrl + "v1/user").build()).execute()

        assertEquals(200, response.code)
        // A prior 401 shows the first attempt was rejected and the authenticator's retry produced
        // the 200.
        assertEquals(401, response.priorResponse?.code)
        assertNotEquals((expired as AuthState.LoggedIn).tokens.accessToken, graph.authStore.getAuthTokens().accessToken)
    }
}
