package app.auth.repository

import app.result.ParseResult
import auth.state.AccountLookupResult
import auth.state.AuthTokens
import model.SecureAndroidId
import result.Outcome

interface AuthApi {
    /**
     * Anonymous login; retryBlock supplies the id that recovers the tokens on a 409.
     */
    suspend fun signIn(
        zid: String,
        deviceId: String,
        retryBlock: suspend () -> SecureAndroidId
    ): Outcome<AuthTokens>

    suspend fun getUserDetails(): AccountLookupResult

    suspend fun refreshAccessToken(
        refreshToken: String,
        anonymousId: String
    ): ParseResult

}
