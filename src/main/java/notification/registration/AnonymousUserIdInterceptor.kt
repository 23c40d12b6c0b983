package notification.registration

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor for adding anonymous user id header to the requests
 */
internal class AnonymousUserIdInterceptor(
    private val anonymousUserId: String,
) : Interceptor {

    /**
     * addHeader appends, so a value already present for this header would be sent twice.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .addHeader("x-anonymous-user-id", anonymousUserId)
            .build()
    )
}
