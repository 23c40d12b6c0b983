/*
 * Shows the wallet indicator for the creator screen, feeding it the input state's wallet holder
 * and the given flow of indicator effects.
 */
package app.creator

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow
import wallet.components.WalletIndicator
import wallet.model.WalletIndicatorEffect

@Composable
internal fun CreatorContent(
    viewModel: PromptInputState,
    stateHolder: Flow<WalletIndicatorEffect>,
) {
    WalletIndicator(
        stateHolder = viewModel.walletStateHolder,
        viewEffects = stateHolder,
    )
}
