/*
 * Keeps only (previous, current) pairs of out-of-coins flags where the balance has just run out.
 * Pairs where coins stayed at zero or were refilled are dropped.
 */
package wallet3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OutOfWishCoinsPairFilter(private val upstream: Flow<Pair<Boolean, Boolean>>) : Flow<Pair<Boolean, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) {
        upstream.collect(OutOfWishCoinsPairFilterCollector(collector))
    }

    private class OutOfWishCoinsPairFilterCollector<T>(
        private val downstream: FlowCollector<T>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val pair = value as Pair<Boolean, Boolean>
            val previousEventWasFilled = pair.first
            val currentEventIsNotFilled = pair.second
            // For example, (false, true) is emitted, while (true, true), (true, false) and (false,
            // false) are dropped.
            if (!previousEventWasFilled && currentEventIsNotFilled) {
                downstream.emit(value)
            }
        }
    }
}
