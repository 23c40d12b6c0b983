/*
 * Answers OkHttp authentication challenges by retrying a bearer-authenticated request once, using
 * the newest refresh token and stable device id. A coroutine started at construction watches the
 * login state and stores those credentials in an atomic reference. authenticate reads that
 * reference under a lock and blocks on reAuthenticateRequest. It returns null, so OkHttp stops
 * retrying, when the request had no bearer header, the retry count is used up, no credentials have
 * been captured yet, or the refresh throws.
 */
package auth

import app.auth.deviceid.DeviceIdSources
import app.auth.deviceid.GidSource
import app.auth.repository.AuthV2Repository
import app.di.AppDependencies
import app.logging.Logger2
import auth.state.tokensOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.EmptyCoroutineContext

class BearerRefreshTokenAuthenticator(
    internal val authApi: AuthApi,
    internal val tokenStore: AuthV2Repository,
    private val deviceIdProvider: DeviceIdSources,
    internal val gidResolver: GidSource,
    private val dispatchers: AppDependencies,
) : TokenAuthenticator {

    /**
     * Lazy, so the scope is built on its first use in init; the SupervisorJob keeps a failed child
     * from cancelling the scope.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + dispatchers.ioDispatcher) }

    /**
     * Stays null until the first state that holds tokens and a stable device id have both been seen.
     */
    private val refreshedTokens by lazy {
        AtomicReference<Credentials>()
    }
    class Credentials(
        val refreshToken: String,
        val deviceId: String,
    )

    init {
        /**
         * Captures credentials from every state that holds tokens (signed in or anonymous), so a
         * sign-in after the anonymous start replaces the anonymous ones.
         */
        scope.launch {
            authApi.getLoginState()
                .mapNotNull { it.tokensOrNull() }
                .collect { tokens ->
                    val deviceId = deviceIdProvider.getStableIdFlow().filterNotNull().first().value
                    refreshedTokens.set(Credentials(tokens.refreshToken, deviceId))
                }
        }
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        Logger2.instance.debug("Detected authentication error ${response.code} on ${response.request.url}")
        // A retry is tried only if the request actually sent an Authorization header starting with
        // "Bearer " in any letter case; otherwise the result is null.
        val authHeader = response.networkResponse?.request?.header("Authorization")
        if (authHeader != null && authHeader.startsWith("Bearer ", ignoreCase = true)) {
            Logger2.instance.debug("Bearer authentication present!")
        } else {
            Logger2.instance.debug("No bearer authentication to refresh.")
            return null
        }
        // Example: with no header this gives 0, so retryCount is 1 and a refresh is tried; a value
        // of 1 gives 2, and the request is abandoned.
        val responseCount = response.request.header("xSolbenoRetryCount")?.toInt() ?: 0
        val request = response.networkResponse?.request ?: return null

        val retryCount: Int = responseCount + 1
        // The lock makes concurrent challenges read the credentials and run the blocking refresh
        // one at a time.
        synchronized(this) {
            if (retryCount > 1) {
                Logger2.instance.info("Retry count exceeded! Giving up.")
                return null
            }
            Logger2.instance.debug("Attempting to fetch a new token...")
            // Grab a new token
            val retryTokens = refreshedTokens.get()
            if (retryTokens == null) {
                Logger2.instance.info("Failed to retrieve new token, values were not set")
                return null
            }
            Logger2.instance.debug("AUTH ## Before runBlocking")
            try {
                // Blocks the calling OkHttp thread until reAuthenticateRequest returns; any
                // exception becomes null, which ends the retry.
                return runBlocking(EmptyCoroutineContext) { reAuthenticateRequest(retryTokens, request, retryCount) }
            } catch (e: Exception) {
                Logger2.instance.info("Failed to retrieve new token, unable to re-authenticate!")
                return null
            }
        }
    }
}
