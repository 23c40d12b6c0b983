/*
 * Checks logging out against the backend stub. After a code login and a token login, an account
 * refresh fills the image session's selected ratio. LogOutUseCase must then clear that ratio,
 * reset the wallet cache to refreshing, and leave stored tokens whose subject is the device's gid.
 */
package app.account

import auth.awaitGid
import app.wallet.WalletState
import app.wallet.cache.WalletCache
import auth.AuthTestGraph
import auth.state.AuthState
import auth2.GoogleLoginController
import backend.stub.BackendStub
import image.selection.ImageSelectionState
import kotlinx.coroutines.flow.first
import login.TokenLoginRepository
import net.solbeno.glaad.data.usecase.AutoRefreshAccountDetailsUseCase
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.signin.TestUser

@RunWith(RobolectricTestRunner::class)
class LogOutUseCaseTest {
    private lateinit var graph: AuthTestGraph

    @Before
    fun setUp() {
        graph = AuthTestGraph()
    }

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun logOutForgetsTheAccountAndContinuesWithTheDevicesAnonymousAccount() {
        val session = ImageSelectionState()
        // A non-zero amount, so the refreshing state seen afterwards shows that the cache was
        // reset.
        val walletCache = WalletCache().apply { setAmount(7) }
        val logOut = LogOutUseCase(
            graph.context, graph.authApi, session, GoogleLoginController(graph.context, graph.gidResolver),
            walletCache, graph.gidResolver, graph.dispatchers,
        )

        val gid = graph.run {
            val gid = graph.gidResolver.awaitGid()
            graph.authApi.logInWithCode(gid)
            TokenLoginRepository(graph.bearerRepository, graph.authApi).login(TestUser.idToken())
            graph.authApi.getLoginState().first { it is AuthState.LoggedIn }
            AutoRefreshAccountDetailsUseCase(graph.authApi, session, graph.repository).refresh()
            // Asserted before logging out, so the later null shows that logOut cleared the ratio,
            // rather than the refresh never having set it.
            assertNotNull(session.selectedRatio.value)
            logOut.logOut()
            graph.authApi.getLoginState().first { it is AuthState.UsingAnonymousAccount }
            gid
        }

        assertNull(session.selectedRatio.value)
        assertEquals(WalletState.RefreshingWallet, walletCache.state.value)
        val tokens = graph.run { graph.authStore.getAuthTokens() }
        // Decoding the access token ties the stored tokens to the anonymous account rather than to
        // the signed-in user.
        assertEquals(gid, com.auth0.android.jwt.JWT(tokens.accessToken).subject)
    }
}
