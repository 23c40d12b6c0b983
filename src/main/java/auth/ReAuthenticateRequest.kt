/*
 * Refreshes the access token using the stored refresh token and device id, records the new tokens
 * as logged in, and rebuilds the failed request with the new bearer header and a retry count.
 * Returns null when the refresh fails.
 */
package auth

import app.result.ParseResult
import kotlinx.coroutines.flow.first
import okhttp3.Request

suspend fun BearerRefreshTokenAuthenticator.reAuthenticateRequest(
    credentials: BearerRefreshTokenAuthenticator.Credentials,
    originalRequest: Request,
    retryCount: Int,
): Request? {
    val newToken = when (val result = tokenStore.refreshAccessToken(credentials.refreshToken, credentials.deviceId)) {
        is ParseResult.Success -> result.tokens
        is ParseResult.Failure -> {
            logger.info(message = { "Failed to retrieve new token, unable to re-authenticate!" })
            null
        }
    } ?: return null
    // Waits until a gid has been emitted before logging in, and discards the value.
    gidResolver.getGidFlow().first()
    authApi.logIn(newToken)
    val authToken = newToken.accessToken
    return originalRequest.newBuilder()
        .header("Authorization", "Bearer $authToken")
        .header("xSolbenoRetryCount", retryCount.toString())
        .build()
}
