/*
 * Wraps a flow collector so that only WalletError values reach downstream; every other value is
 * dropped without any signal.
 */
package wallet3

import kotlinx.coroutines.flow.FlowCollector
import app.wallet.WalletState.WalletError

class ErrorEventFilter<T> (private val downstream: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is WalletError) {
            downstream.emit(value)
        }
    }
}
