package offerwall.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.ads3.FormattedCount
import app.offerwall.OfferwallTheme
import app.theme.AppTheme
import app.wallet.WalletState
import app.wallet3.mapper.IndicatorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.ConsentStatus
import state.MutableStateHolder
import wallet.components.WalletIndicatorStateHolder

/** A paid action without enough coins opens the offerwall, titled "Out of coins". */
@RunWith(RobolectricTestRunner::class)
class OutOfCoinsOfferwallTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun tooFewCoinsOpenTheOfferwallWithTheOutOfCoinsTitle() {
        val offerwall = MutableStateHolder() // the app's LocalStateHolder
        val wallet = WalletIndicatorStateHolder(
            CoroutineScope(Dispatchers.Unconfined),
            mutableStateOf(IndicatorMapper()(WalletState.WalletAvailable(FormattedCount(1)), false)),
            offerwall,
        )

        assertFalse(wallet.hasEnoughCoins(2))
        rule.setContent { AppTheme { OfferwallTheme { LoadedItemContent(offerwall.state.value as ConsentStatus) } } }

        rule.onNodeWithText("Out of coins").assertIsDisplayed()
        rule.onNodeWithText("Get more coins to keep creating.").assertIsDisplayed()
    }
}
