/*
 * Logs in anonymously with the gid through AuthTestGraph and checks the result: an
 * anonymous-account state, an access token that GenericAuthTokenValidator accepts, the gid as the
 * backend's only subject, and getLoginState emitting the same state.
 */
package auth

import auth.state.AuthState
import auth.state.tokensOrNull
import backend.stub.BackendStub
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthV2ApiTest {
    private lateinit var graph: AuthTestGraph

    @Before
    fun setUp() {
        graph = AuthTestGraph()
    }

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun anonymousLoginGivesTokensTheValidatorAccepts() = graph.run {
        val gid = graph.gidResolver.awaitGid()

        val state = graph.authApi.logInWithCode(gid)

        assertTrue(state is AuthState.UsingAnonymousAccount)
        assertTrue(graph.validator.isGenericTokenValid(state.tokensOrNull()!!.accessToken))
        assertEquals(listOf(gid), BackendStub.subjects())
        // first skips any LoggedOut emission that comes before the logged-in state.
        assertEquals(state, graph.authApi.getLoginState().first { it !is AuthState.LoggedOut })
    }
}
