/*
 * Passes through every auth state except LoggedOut, so the wallet pipeline runs only while some
 * account, anonymous or logged in, is active.
 */
package wallet3

import auth.state.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WalletEventFilter(private val upstream: Flow<AuthState>) : Flow<AuthState> {
    override suspend fun collect(collector: FlowCollector<AuthState>) {
        upstream.collect(WalletEventFilterCollector(collector))
    }

    private class WalletEventFilterCollector<T>(
        private val downstream: FlowCollector<T>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            if (value !is AuthState.LoggedOut) {
                downstream.emit(value)
            }
        }
    }
}
