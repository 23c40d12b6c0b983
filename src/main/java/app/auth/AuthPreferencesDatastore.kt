/*
 * Stores auth tokens and a gid in a Preferences DataStore file named "auth" and reads them back.
 * Writes use edit, which applies each block as one transaction. Reads take the current snapshot
 * with first(). observeGid builds a chain of wrapper flows over the data stream that extracts the
 * gid, drops nulls, wraps it in GidValue and removes repeats.
 */
package app.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import auth.state.AuthTokens
import auth.state.GidValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class AuthPreferencesDatastore(
    private val context: Context
) : AuthRepository {
    // One thread for the store's own work: a first read of data that meets an edit between its in-memory update and
    // its file's rename pairs the old file with the new version, and then drops the new value (DataStore 1.1.7)
    private val Context.datastore: DataStore<Preferences> by preferencesDataStore(name = "auth", scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1) + SupervisorJob()))

    override suspend fun saveAuthTokens(authTokens: AuthTokens) {
        // Both keys are set in one edit, so a reader sees either the old pair or the new pair,
        // never one of each.
        context.datastore.edit { preferences ->
            preferences[ACCESS_TOKEN_KEY] = authTokens.accessToken
            preferences[REFRESH_TOKEN_KEY] = authTokens.refreshToken
        }
    }

    override suspend fun hasGid(): Boolean {
        // first() takes the latest snapshot and then stops collecting, so this does not wait for a
        // gid to be saved.
        val preferences = context.datastore.data.first()
        return preferences.contains(GID_KEY)
    }

    override suspend fun clearAuthTokens() {
        // Only the token keys are removed; the gid entry survives, so hasGid stays true after
        // clearing.
        context.datastore.edit { preferences ->
            preferences.remove(ACCESS_TOKEN_KEY)
            preferences.remove(REFRESH_TOKEN_KEY)
        }
    }

    override suspend fun saveGid(gid: String) {
        context.datastore.edit { preferences ->
            preferences[GID_KEY] = gid
        }
    }

    override suspend fun getAuthTokens(): AuthTokens {
        // Missing keys become empty strings, so after clearAuthTokens this returns AuthTokens with
        // both fields empty instead of failing.
        return AuthTokensFlow(context.datastore.data).first()
    }

    // Emits the stored gid only once it has been saved.
    override fun observeGid(): Flow<GidValue> {
        // Every edit, token saves included, emits a new snapshot; filterNotNull drops snapshots
        // without a gid, and distinctUntilChanged drops consecutive equal GidValue instances.
        return GidFlow(GidValueFlow(context.datastore.data).filterNotNull()).distinctUntilChanged()
    }


    /**
     * Maps each snapshot to its gid, or to null when the key is absent.
     */
    private class GidValueFlow(private val upstream: Flow<Preferences>) : Flow<String?> {

        override suspend fun collect(collector: FlowCollector<String?>) {
            upstream.collect(GidValueCollector(collector))
        }

        private class GidValueCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {

            override suspend fun emit(value: Preferences) {
                collector.emit(value[GID_KEY])
            }
        }
    }

    private class GidFlow(private val upstream: Flow<String>) : Flow<GidValue> {

        override suspend fun collect(collector: FlowCollector<GidValue>) {
            upstream.collect(GidCollector(collector))
        }

        private class GidCollector(private val collector: FlowCollector<GidValue>) : FlowCollector<String> {

            override suspend fun emit(value: String) {
                collector.emit(GidValue(value))
            }
        }
    }

    internal companion object {

        /**
         * These names are the stored entry names, so renaming one leaves earlier values
         * unreadable.
         */
        private val GID_KEY = stringPreferencesKey("gid")

        internal val ACCESS_TOKEN_KEY = stringPreferencesKey("access_token")

        internal val REFRESH_TOKEN_KEY = stringPreferencesKey("refresh_token")
    }
}
