/*
 * Wraps a FlowCollector so only LoggedIn auth states reach downstream; every other emitted state
 * is silently dropped.
 */
package app.account

import auth.state.AuthState
import kotlinx.coroutines.flow.FlowCollector

class AccountDetailsFilterCollector<T : AuthState>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is AuthState.LoggedIn) {
            downstream.emit(value)
        }
    }
}
