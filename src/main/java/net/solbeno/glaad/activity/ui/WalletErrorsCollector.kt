/*
 * Watches the wallet state held in the navigation helper's cache and raises the error dialog flag
 * whenever the error filter lets an event through. Consecutive states the comparator treats as
 * equal are dropped before filtering.
 */
package net.solbeno.glaad.activity.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import wallet3.ErrorEventFilter
import wallet3.SameStateComparator
import wallet3.WalletErrorsFlow

class WalletErrorsCollector(
    private val activity: MainActivity,
    private val errorVisible: MutableState<Boolean>,
) {
    suspend fun collect() {
        WalletErrorsFlow(activity.navigationHelper.walletCache.walletState)
            .distinctUntilChanged(SameStateComparator)
            .collect(
                ErrorEventFilter(
                    downstream = FlowCollector {
                        // Only sets the flag to true; hiding the dialog again is left to whoever
                        // displays it.
                        errorVisible.value = true
                    }
                )
            )
    }
}
