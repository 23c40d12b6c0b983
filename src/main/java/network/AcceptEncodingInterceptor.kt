/*
 * Replaces the Accept-Encoding header of every outgoing request with one fixed value list before
 * passing it down the chain.
 */
package network

import okhttp3.Interceptor
import okhttp3.Response

internal class AcceptEncodingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .header("Accept-Encoding", "gzip, image/webp, image/jpeg, image/png, image/gif")
                .build()
        )
    }
}
