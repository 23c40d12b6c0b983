/*
 * Runs HandlePendingPurchasesUseCase over a BillingClientRepository whose billing client comes
 * from PlayStoreStandIn, with deposits posted to BackendStub through a DepositApi built by
 * BillingServiceBuilder from WalletTestGraph's auth parts. Each test logs in, sets the owner's
 * balance to 0, puts a purchase or a product into the store, then runs the use case with a wallet
 * refresh as onPurchases and collects each result. The cases are a paid purchase deposited once
 * and then consumed, a canceled one that never reaches a deposit, and a 5-second-old one that is
 * left alone. tearDown stops the backend and clears the store's state.
 */
package billing2

import android.content.Context
import androidx.activity.ComponentActivity
import app.offerwall2.PurchaseWishCoinsUseCase
import billing.result.PurchaseResult
import image.selection.ImageSelectionState
import org.robolectric.Robolectric
import androidx.test.core.app.ApplicationProvider
import app.ads3.FormattedCount
import app.state.BillingClientConnectionFactory
import app.state.PurchaseMapper
import app.wallet.WalletState
import app.wallet2.DepositApi
import backend.stub.BackendStub
import billing.BillingClientRepository
import billing.DepositWithFirst
import billing.ServiceFlowHolder
import billing.result.DepositResult
import billing.service.BillingServiceBuilder
import billing.standin.PlayStoreStandIn
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Outcome
import wallet.WalletTestGraph

/** Buying coins: Play purchases are deposited on the backend, the wallet refreshed, then consumed. */
@RunWith(RobolectricTestRunner::class)
class HandlePendingPurchasesUseCaseTest {
    private val graph = WalletTestGraph()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val mapper = PurchaseMapper()
    /**
     * The connection factory gets PlayStoreStandIn::newClient, so every billing call goes to the
     * in-process store.
     */
    private val clientRepository = BillingClientRepository(
        context, BillingClientConnectionFactory(context, mapper, PlayStoreStandIn::newClient), mapper, graph.auth.dispatchers,
    )
    /**
     * A cold flow: each collection builds the deposit service again from the same URL, converters,
     * call adapters, auth and headers the wallet uses.
     */
    private val depositApi = flow<DepositApi?> {
        with(
            BillingServiceBuilder(
                BackendStub.baseUrl, graph.converters, graph.callAdapters, graph.auth.gidResolver, graph.auth.authApi,
                graph.auth.clientProvider, graph.authenticator, graph.headers,
            ),
        ) { provide() }
    }
    private val handlePendingPurchases = HandlePendingPurchasesUseCase(
        clientRepository, graph.auth.gidResolver,
        PurchaseUseCase(clientRepository, ServiceFlowHolder(depositApi, graph.auth.dispatchers), graph.auth.gidResolver),
    )
    /**
     * Filled by the use case's callback, one entry per purchase it handled.
     */
    private val results = mutableListOf<Outcome<Unit>>()

    @After
    fun tearDown() {
        BackendStub.stop()
        PlayStoreStandIn.clear()
    }

    @Test
    fun aPurchaseIsDepositedOnceThenConsumed(): Unit = graph.auth.run {
        val owner = graph.logIn()
        // Starting from 0 makes the balance after the deposit equal to the pack's amount, 50.
        BackendStub.setBalance(owner, 0)
        val purchase = PlayStoreStandIn.setPurchase("wishcoins_50", "token-1")

        // Completes before returning; the callback adds one result per handled purchase.
        handlePendingPurchases(onPurchases = { graph.refreshWallet() }) { _, _, result -> results += result }

        assertTrue(results.single() is Outcome.Success)
        assertEquals(50, BackendStub.balance(owner))
        // Waits until the shared wallet cache shows 50, which shows onPurchases refreshed it after
        // the deposit.
        graph.cache.state.first { it == WalletState.WalletAvailable(FormattedCount(50)) }
        assertEquals(listOf("token-1"), PlayStoreStandIn.consumedTokens)

        // Deposits the same purchase record again directly: the backend must answer
        // DuplicatedDeposit and leave the balance at 50.
        val again = DepositWithFirst(depositApi.filterNotNull(), mapper.toPurchaseRecord(purchase))()
        assertEquals(DepositResult.DuplicatedDeposit, again)
        assertEquals(50, BackendStub.balance(owner))
    }

    @Test
    fun aCoinPackNotPaidForAddsNothing(): Unit = graph.auth.run {
        val owner = graph.logIn()
        BackendStub.setBalance(owner, 0)
        // Only a product is set up, no purchase, so before the buy nothing is pending.
        PlayStoreStandIn.setProduct("wishcoins_50", 990_000)
        var activity: ComponentActivity? = null
        // The activity is built on the main dispatcher, since Robolectric activity setup runs on
        // the main thread, while the rest of run's block stays on IO.
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        }

        // the offerwall's buy button: the store's sheet opens, the stand-in answers unpaid
        val bought = PurchaseWishCoinsUseCase(clientRepository, ImageSelectionState(), graph.auth.gidResolver).purchase(activity!!, "wishcoins_50")
        handlePendingPurchases(onPurchases = { graph.refreshWallet() }) { _, _, result -> results += result }

        assertEquals(PurchaseResult.PurchaseCanceledOrDelayed, bought)
        assertTrue(results.isEmpty())
        assertEquals(0, BackendStub.balance(owner))
        // No deposit request reached the backend at all, not merely a failed one.
        assertTrue(BackendStub.requests.none { it.contains("deposit") })
    }

    @Test
    fun aPurchaseOfTheLastMinuteIsLeftToTheRunningPurchaseFlow(): Unit = graph.auth.run {
        val owner = graph.logIn()
        BackendStub.setBalance(owner, 0)
        // ageMillis = 5_000 makes the purchase 5 s old; the use case skips it, so no result,
        // deposit or consume follows.
        PlayStoreStandIn.setPurchase("wishcoins_10", "token-2", ageMillis = 5_000)

        handlePendingPurchases(onPurchases = { graph.refreshWallet() }) { _, _, result -> results += result }

        assertTrue(results.isEmpty())
        assertEquals(0, BackendStub.balance(owner))
        assertTrue(PlayStoreStandIn.consumedTokens.isEmpty())
    }
}
