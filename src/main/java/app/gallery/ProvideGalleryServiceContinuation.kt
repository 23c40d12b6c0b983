/*
 * Builds the GalleryApi Retrofit service and emits it once into the flow collector. Building
 * suspends until the first anonymous ID arrives and awaitTokens returns. The client then gets the
 * token authenticator, the header interceptor and a network interceptor that stamps each request
 * with that ID.
 */
package app.gallery

import app.auth2.awaitTokens
import app.auth.deviceid.GidSource
import auth.AuthApi
import auth.TokenAuthenticator
import kotlinx.coroutines.flow.first as awaitFirst
import flow.operators.FlowCollector
import gallery.repository.GalleryApi
import inject.OkHttpClientProvider
import log.Logger2
import network.logging.HeaderInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

suspend fun FlowCollector<GalleryApi>.provideGalleryService(
    serviceUrl: String,
    converterFactories: List<Converter.Factory>,
    callAdapterFactories: List<CallAdapter.Factory>,
    gidSource: GidSource,
    authApi: AuthApi,
    okHttpClientProvider: OkHttpClientProvider,
    tokenAuthenticator: TokenAuthenticator,
    headerInterceptor: HeaderInterceptor,
) {
    Logger2.log("Using ${GalleryApi::class.java.simpleName} serviceUrl=$serviceUrl")

    val retrofit = Retrofit.Builder()
        .apply {
            // Only the first emitted ID is used; the interceptor keeps this string for the
            // service's lifetime, so later ID changes are not seen.
            val anonymousUserId = gidSource.getGidFlow().awaitFirst().value

            authApi.awaitTokens()

            // Network interceptors run on every network request, so requests retried by the
            // authenticator also carry the anonymous ID header.
            client(
                okHttpClientProvider.get().newBuilder()
                    .authenticator(tokenAuthenticator)
                    .addInterceptor(headerInterceptor)
                    .addNetworkInterceptor(
                        AnonymousUserIdInterceptor(anonymousUserId),
                    )
                    .build(),
            )
        }
        .baseUrl(serviceUrl)
        .also { builder ->
            converterFactories.forEach { builder.addConverterFactory(it) }
            callAdapterFactories.forEach { builder.addCallAdapterFactory(it) }
        }
        .build()
    val service = retrofit.create(GalleryApi::class.java)
    emit(service)
}

class AnonymousUserIdInterceptor(
    private val anonymousUserId: String,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends rather than replaces, so any existing header of this name stays on the
        // request.
        val newRequest = chain.request().newBuilder()
            .addHeader("x-anonymous-user-id", anonymousUserId)
            .build()

        return chain.proceed(newRequest)
    }
}
