/*
 * Signs in through GoogleLoginController's UI on a Robolectric activity after a code login of the
 * device's gid. The returned token is passed to TokenLoginRepository, and the test waits for the
 * LoggedIn state. It expects SUCCESS and two subjects on BackendStub.
 */
package login

import auth.awaitGid
import androidx.activity.ComponentActivity
import androidx.credentials.GetCredentialRequest
import auth.AuthTestGraph
import auth.state.AuthState
import auth2.GoogleLoginController
import backend.stub.BackendStub
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenLoginRepositoryTest {
    /**
     * Rebuilt before each test, so each test starts from a new login state.
     */
    private lateinit var graph: AuthTestGraph

    @Before
    fun setUp() {
        graph = AuthTestGraph()
    }

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun googleLoginThroughTheSignInStandInLogsTheUserIn() {
        // setup() takes the activity to resumed, so the credential UI has a live activity to
        // attach to.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val controller = GoogleLoginController(graph.context, graph.gidResolver)
        val request = GetCredentialRequest(listOf(GetGoogleIdOption.Builder().setServerClientId("test-client").build()))

        val result = graph.run {
            graph.authApi.logInWithCode(graph.gidResolver.awaitGid())
            // The test fails with a NullPointerException if the sign-in UI returns no credential.
            val token = controller.showLoginUi(activity, request)!!.value
            TokenLoginRepository(graph.bearerRepository, graph.authApi).login(token)
                .also { graph.authApi.getLoginState().first { it is AuthState.LoggedIn } }
        }

        assertEquals(TokenLoginRepository.TokenLoginResult.SUCCESS, result)
        // Two subjects are expected on the stub after the code login and the token login.
        assertEquals(2, BackendStub.subjects().size)
    }
}
