/*
 * Adds a bearer Authorization header built from the current login state's access token to each
 * outgoing request, or passes the request on unchanged when there are no tokens.
 */
package auth

import auth.state.tokensOrNull
import okhttp3.Interceptor
import okhttp3.Response

class BearerAuthInterceptor(private val authApi: AuthApi) : AuthInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val authTokens = authApi.getLoginState().value.tokensOrNull()
        val request = if (authTokens == null) {
            chain.request()
        } else {
            val authorization = "Bearer ${authTokens.accessToken}"
            // OkHttp's addHeader appends rather than replaces, so any existing Authorization
            // header is kept.
            chain.request().newBuilder().addHeader("Authorization", authorization).build()
        }
        return chain.proceed(request)
    }
}
