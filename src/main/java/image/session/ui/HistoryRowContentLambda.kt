/*
 * Composable row content that ignores its RowScope and renders ImageSessionBanner from the held
 * state holder and the banner message flow.
 */
package image.session.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import flow.operators.Flow as g_2
import wallet.model.WalletIndicatorEffect as BannerMessage

class HistoryRowContentLambda(
    private val stateHolder: ImageSessionStateHolder,
    private val banner: g_2<BannerMessage>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        ImageSessionBanner(stateHolder, banner)
    }
}
