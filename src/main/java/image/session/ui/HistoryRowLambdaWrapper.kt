/*
 * Parameterless composable that renders ImageSessionBanner from the held session state holder and
 * banner message flow.
 */
package image.session.ui

import androidx.compose.runtime.Composable
import flow.operators.Flow as g_2
import wallet.model.WalletIndicatorEffect as BannerMessage

class HistoryRowLambdaWrapper(
    private val stateHolder: ImageSessionStateHolder,
    private val banner: g_2<BannerMessage>
) {
    @Composable
    operator fun invoke() {
        ImageSessionBanner(stateHolder, banner)
    }
}
