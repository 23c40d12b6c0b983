/*
 * Adds App-Id and App-Version headers from build info to every request before proceeding.
 */
package network.logging

import appconfig.BuildInfo
import okhttp3.Interceptor
import okhttp3.Response

class DefaultHeaderInterceptor(
    private val appInfo: BuildInfo,
) : HeaderInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        // addHeader appends, so an existing header of the same name is kept too.
        requestBuilder.addHeader("App-Id", appInfo.appId)
        requestBuilder.addHeader("App-Version", appInfo.versionName)
        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
