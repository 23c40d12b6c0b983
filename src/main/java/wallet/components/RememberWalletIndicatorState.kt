/*
 * Builds one WalletIndicatorStateHolder per composition, wiring it to a lifecycle-aware collection
 * of the wallet flow, the composition's coroutine scope and the current LocalStateHolder.
 */
package wallet.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import wallet.model.WalletIndicatorState

import kotlinx.coroutines.flow.StateFlow

import state.LocalStateHolder

@Composable
fun rememberWalletIndicatorState(walletState: StateFlow<WalletIndicatorState>): WalletIndicatorStateHolder {
    val coroutineScope = rememberCoroutineScope()
    val walletIndicatorState = walletState.collectAsStateWithLifecycle()
    val offerwallStateHolder = LocalStateHolder.current

    // With no keys, the holder from the first composition is kept even if walletState or the local
    // holder later changes, though the collected State it wraps keeps updating.
    return remember {
        WalletIndicatorStateHolder(
            coroutineScope = coroutineScope,
            walletIndicatorState = walletIndicatorState,
            offerwallStateHolder = offerwallStateHolder,
        )
    }
}
