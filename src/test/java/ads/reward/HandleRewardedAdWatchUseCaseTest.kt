/*
 * Runs the rewarded-ad use case against the backend stub under Robolectric. It uses the app
 * component's real config store, config repository and ads datastore, with a clock the test moves
 * by hand. setUp stores the stub's remote config, logs in, and waits until the wallet shows a
 * balance of 1; watch then has the stub credit the ad and calls the use case. One test checks the
 * reward result and a balance of 3. The other checks that the next ad time is one interval after
 * now, and that ResolveDaldeNexStateUseCase gives DaldeNexState(false, false) before that time and
 * (true, true) at it.
 */
package ads.reward

import ads.promotion.DaldeNexState
import ads.rewarded.RewardedAdResult
import ads.rewarded.Usd
import androidx.test.core.app.ApplicationProvider
import app.ads3.FormattedCount
import app.config.ConfigLoadState
import app.di2.GlaadComponent
import app.offers.OffersSeenHolder
import app.wallet.WalletState
import backend.stub.BackendStub
import daldenex.ResolveDaldeNexStateUseCase
import java.io.File
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.MainApplication
import net.solbeno.glaad.api.config.model.JsonConfigData
import network.AppJson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wallet.WalletTestGraph
import wallet3.WalletRefresher

/** A rewarded ad: the ad network's server rewards the wallet, the app shows it, and the ad rests. */
@RunWith(RobolectricTestRunner::class)
class HandleRewardedAdWatchUseCaseTest {
    private val graph = WalletTestGraph()
    private val component = ApplicationProvider.getApplicationContext<MainApplication>().generatedComponent() as GlaadComponent
    private val store = component.jsonConfigStore.get()
    private val config = component.configRepository.get()
    private val adsDatastore = component.adsDatastore.get()
    /**
     * A fixed start makes the expected next ad time, now + 3_600_000, exact. The lambdas read this
     * var, so moving it later reaches both use cases.
     */
    private var now = 1_000_000L
    private val handleWatch = HandleRewardedAdWatchUseCase(
        config, WalletRefresher(graph.cache, graph.refreshWallet), adsDatastore, { now },
    )
    private val adUnit = "backend-stub-rewarded" // stubs/backend/config.json: reward 2, interval one hour

    @After
    fun tearDown() = BackendStub.stop()

    /** Logs in with a balance of 1 and the backend's remote config stored; returns the owner. */
    private suspend fun setUp(): String {
        val remoteConfig = AppJson.decodeFromString(JsonConfigData.serializer(), BackendStub.config.toString())
        File(component.context.filesDir, "config").mkdirs() // the store's two files live there
        store.store(remoteConfig)
        store.state.value = ConfigLoadState.Available(remoteConfig) // as ConfigFetchSource does after a fetch
        val owner = graph.logIn()
        BackendStub.setBalance(owner, 1)
        graph.refreshWallet()
        // Starting from a confirmed 1 means the stub's reward of 2 yields exactly the 3 that the
        // first test waits for.
        graph.cache.state.first { it == WalletState.WalletAvailable(FormattedCount(1)) }
        return owner
    }

    private suspend fun watch(owner: String): HandleRewardedAdWatchUseCase.RewardResult {
        BackendStub.rewardAd(owner) // what the ad network's server does once the ad stand-in has played
        return handleWatch(adUnit, graph.cache.state.value, RewardedAdResult.RewardedAdWatchedSuccessfully(Usd(0.01)))
    }

    @Test
    fun theServersRewardShowsInTheWallet(): Unit = graph.auth.run {
        val result = watch(setUp())

        assertEquals(HandleRewardedAdWatchUseCase.RewardResult.AdRewardReceived(true), result)
        graph.cache.state.first { it == WalletState.WalletAvailable(FormattedCount(3)) }
    }

    @Test
    fun theAdIsOfferedAgainOnlyAfterTheConfiguredInterval(): Unit = graph.auth.run {
        watch(setUp())
        val timestamps = WishCoinsAdTimestampUseCase(config, adsDatastore)

        assertEquals(now + 3_600_000, timestamps.observeLastAdTimestamp().first { it != null })
        val offers = OffersSeenHolder()
        assertEquals(DaldeNexState(false, false), ResolveDaldeNexStateUseCase({ now }, timestamps, offers)().first())
        // Moving the clock exactly onto the stored timestamp is enough for the ad to be offered
        // again.
        now += 3_600_000
        assertEquals(DaldeNexState(true, true), ResolveDaldeNexStateUseCase({ now }, timestamps, offers)().first())
    }
}
