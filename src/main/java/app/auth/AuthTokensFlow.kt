/*
 * Turns a stream of preference snapshots into AuthTokens, one per snapshot. It does this by
 * wrapping the downstream collector in a collector that maps each value before forwarding it.
 */
package app.auth

import androidx.datastore.preferences.core.Preferences
import app.auth.AuthPreferencesDatastore.Companion.ACCESS_TOKEN_KEY
import app.auth.AuthPreferencesDatastore.Companion.REFRESH_TOKEN_KEY
import auth.state.AuthTokens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AuthTokensFlow(private val upstream: Flow<Preferences>) : Flow<AuthTokens> {

    override suspend fun collect(collector: FlowCollector<AuthTokens>) {
        upstream.collect(AuthTokensCollector(collector))
    }

    private class AuthTokensCollector(private val collector: FlowCollector<AuthTokens>) : FlowCollector<Preferences> {

        override suspend fun emit(value: Preferences) {
            collector.emit(
                AuthTokens(
                    accessToken = value[ACCESS_TOKEN_KEY].orEmpty(),
                    refreshToken = value[REFRESH_TOKEN_KEY].orEmpty()
                )
            )
        }
    }
}
