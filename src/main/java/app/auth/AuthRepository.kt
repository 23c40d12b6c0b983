/*
 * Declares auth token and gid storage: suspend calls for one-shot reads and writes, plus a flow
 * observing the gid.
 */
package app.auth

import auth.state.AuthTokens
import auth.state.GidValue
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    suspend fun getAuthTokens(): AuthTokens
    suspend fun saveAuthTokens(authTokens: AuthTokens)
    suspend fun clearAuthTokens()
    suspend fun saveGid(gid: String)
    suspend fun hasGid(): Boolean
    fun observeGid(): Flow<GidValue>
}
