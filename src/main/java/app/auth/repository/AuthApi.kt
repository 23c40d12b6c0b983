package app.auth.repository

import auth.LoginResult
import app.result.ParseResult
import app.account.RefreshAccountDetailsContinuation

interface AuthApi {
    /**
     * signIn and getUserDetails return Any?, so callers get an untyped value to inspect.
     */
    suspend fun signIn(
        email: String,
        password: String,
        result: LoginResult.Suspend
    ): Any?

    fun getUserDetails(
        result: RefreshAccountDetailsContinuation
    ): Any?

    suspend fun logInAnonymous(
        deviceId: String,
        localeLanguage: String
    ): ParseResult

}
