/*
 * Starts the auto-refresh use case in a coroutine, then logs in as the app does. First it logs in
 * with the device's gid, then it makes a token login with the test user's id token. The test waits
 * until the account details show up in the session's selectedRatio flow and checks them against
 * the test user.
 */
package net.solbeno.glaad.data.usecase

import auth.awaitGid
import auth.AuthTestGraph
import backend.stub.BackendStub
import image.selection.ImageSelectionState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import login.TokenLoginRepository
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.signin.TestUser

@RunWith(RobolectricTestRunner::class)
class AutoRefreshAccountDetailsUseCaseTest {
    private lateinit var graph: AuthTestGraph

    @Before
    fun setUp() {
        graph = AuthTestGraph()
    }

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun accountDetailsOfTheLoggedInUserReachTheSession() {
        val session = ImageSelectionState()
        val useCase = AutoRefreshAccountDetailsUseCase(graph.authApi, session, graph.repository)

        val details = graph.run {
            // The use case is launched before logging in, so it is already collecting when the
            // tokens change.
            val started = launch { useCase() }
            graph.authApi.logInWithCode(graph.gidResolver.awaitGid())
            TokenLoginRepository(graph.bearerRepository, graph.authApi).login(TestUser.idToken())
            // The launched collector is cancelled once details arrive; otherwise it would keep
            // graph.run from returning.
            session.selectedRatio.first { it != null }!!.also { started.cancel() }
        }

        assertEquals(TestUser.email, details.email)
        // The top-level activeProfileId and the nested profile's id must agree.
        assertEquals(details.activeProfileId, details.activeProfile.id)
        assertEquals(TestUser.name, details.activeProfile.username)
        assertEquals(null, details.birthday)
    }
}
