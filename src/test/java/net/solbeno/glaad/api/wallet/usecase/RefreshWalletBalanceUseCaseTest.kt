/*
 * Tests refreshing the wallet against the backend stub. Each test runs inside graph.auth.run, logs
 * in, sets that user's balance on the stub and calls graph.refreshWallet. It then waits on the
 * cache's state flow rather than reading it once, so the assertions don't race the refresh. The
 * tests cover a changed balance, a predicate that keeps failing until the retries run out, and a
 * cancellation during the start delay.
 */
package net.solbeno.glaad.api.wallet.usecase

import app.ads3.FormattedCount
import app.wallet.WalletState
import app.wallet3.mapper.IndicatorMapper
import backend.stub.BackendStub
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Outcome
import wallet.WalletTestGraph
import wallet.model.WalletIndicatorState

@RunWith(RobolectricTestRunner::class)
class RefreshWalletBalanceUseCaseTest {
    private val graph = WalletTestGraph()

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun balanceIsFetchedShownAndRefreshed(): Unit = graph.auth.run {
        val owner = graph.logIn()
        BackendStub.setBalance(owner, 7)

        assertTrue(graph.refreshWallet() is Outcome.Success)
        // first suspends until an available wallet is emitted, so the mapping below sees the
        // fetched balance.
        val shown = graph.cache.state.first { it is WalletState.WalletAvailable }
        assertEquals(WalletIndicatorState.Loaded(false, 7), IndicatorMapper()(shown, false))

        BackendStub.setBalance(owner, 12)
        graph.refreshWallet()
        graph.cache.state.first { it == WalletState.WalletAvailable(FormattedCount(12)) }
    }

    @Test
    fun aBalanceThatNeverMeetsThePredicateFailsAfterTheRetriesButStaysCached(): Unit = graph.auth.run {
        BackendStub.setBalance(graph.logIn(), 3)

        // Balance 3 never meets count >= 4, so the refresh makes one fetch plus two retries, which
        // is the 3 GETs counted below.
        val result = graph.refreshWallet(maxRetries = 2, initialDelay = 1.milliseconds) { it.count >= 4 }

        assertTrue((result as Outcome.Failure).error is RefreshWalletBalanceUseCase.WalletNotRefreshedException)
        assertEquals(3, graph.sent.count { it == "GET /v1/users/me/wallet" })
        // The result is a Failure, yet the last fetched balance of 3 is still in the cache.
        graph.cache.state.first { it == WalletState.WalletAvailable(FormattedCount(3)) }
    }

    @Test
    fun aRefreshCancelledWhileItWaitsLeavesTheWalletNotBusy(): Unit = graph.auth.run {
        // The one-minute start delay keeps the refresh suspended, so it can be cancelled while the
        // wallet is marked busy.
        val refreshing = launch { graph.refreshWallet(startDelay = 1.minutes) }
        graph.cache.isBusy.first { it }

        refreshing.cancelAndJoin()

        // cancelAndJoin returns only after the refresh coroutine has finished, so the busy flag
        // has to be false already.
        assertFalse(graph.cache.isBusy.value)
    }
}
