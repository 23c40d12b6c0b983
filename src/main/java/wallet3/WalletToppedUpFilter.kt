/*
 * Forwards a pair of balances only when the second count is greater than the first.
 */
package wallet3

import kotlinx.coroutines.flow.FlowCollector
import app.ads3.FormattedCount

internal class WalletToppedUpFilter(
    private val downstream: FlowCollector<Pair<FormattedCount, FormattedCount>>,
) : FlowCollector<Pair<FormattedCount, FormattedCount>> {
    override suspend fun emit(value: Pair<FormattedCount, FormattedCount>) {
        val currentBalance = value.first.count
        val topUpBalance = value.second.count
        // For example, (5, 8) is forwarded, while (8, 5) and (5, 5) are dropped.
        if (topUpBalance > currentBalance) {
            downstream.emit(value)
        }
    }
}
