package wallet.components

import androidx.compose.runtime.mutableStateOf
import app.ads3.FormattedCount
import app.wallet.WalletState
import app.wallet.cache.WalletCache
import app.wallet3.mapper.IndicatorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import state.ConsentStatus
import state.MutableStateHolder

/** Out of coins: the coin check that every paid action makes, fed as the wallet indicator feeds it. */
class WalletIndicatorStateHolderTest {
    private val cache = WalletCache()
    private val offerwall = MutableStateHolder()

    /** The holder once the cache shows [expected] (the cache's state flow runs on its own scope). */
    private fun holder(expected: WalletState) = WalletIndicatorStateHolder(
        CoroutineScope(Dispatchers.Unconfined),
        mutableStateOf(IndicatorMapper()(runBlocking { cache.state.first { it == expected } }, false)),
        offerwall,
    )

    @Test
    fun tooFewCoinsOpensTheOfferwallAsOutOfCoins() {
        cache.setAmount(2)
        val two = WalletState.WalletAvailable(FormattedCount(2))

        assertTrue(holder(two).hasEnoughCoins(2))
        assertNull(offerwall.state.value)

        assertFalse(holder(two).hasEnoughCoins(3))
        assertEquals(ConsentStatus.OUT_OF_COINS, offerwall.state.value)
    }

    @Test
    fun aPendingTriggerIsKeptAndALoadingWalletLetsTheActionThrough() {
        offerwall.state.value = ConsentStatus.USER_TRIGGERED
        cache.setAmount(0)
        assertFalse(holder(WalletState.WalletAvailable(FormattedCount(0))).hasEnoughCoins(1))
        assertEquals(ConsentStatus.USER_TRIGGERED, offerwall.state.value)

        cache.isBusy.value = true // a refresh is running: the balance is not known
        assertTrue(holder(WalletState.RefreshingWallet).hasEnoughCoins(100))
    }
}
