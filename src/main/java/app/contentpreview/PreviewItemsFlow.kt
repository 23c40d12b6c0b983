/*
 * Forwards authentication states from the upstream flow to the collector and drops every LoggedOut
 * state, so downstream sees only the other states.
 */
package app.contentpreview

import auth.state.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

class PreviewItemsFlow(private val upstream: Flow<AuthState>) : Flow<AuthState> {

    override suspend fun collect(collector: FlowCollector<AuthState>) {
        upstream.filter { authState ->
            authState !is AuthState.LoggedOut
        }.collect {
            collector.emit(it)
        }
    }
}
