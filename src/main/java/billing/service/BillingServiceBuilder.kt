/*
 * Builds a Retrofit DepositApi bound to the service URL and emits it to the collector of a flow.
 * It reads the current gid and waits for auth tokens. It then gives an OkHttp client a token
 * authenticator, the header interceptor and a network interceptor that stamps the gid on each
 * request.
 */
package billing.service

import app.auth.deviceid.GidSource
import app.auth2.awaitTokens
import app.logging.Logger
import app.wallet2.DepositApi
import auth.AuthApi
import auth.TokenAuthenticator
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import network.OkHttpClientProvider
import network.logging.HeaderInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

internal class BillingServiceBuilder(
    private val serviceUrl: String,
    private val converterFactories: List<Converter.Factory>,
    private val callAdapterFactories: List<CallAdapter.Factory>,
    private val gidResolver: GidSource,
    private val authApi: AuthApi,
    private val okHttpClientProvider: OkHttpClientProvider,
    private val authenticator: TokenAuthenticator,
    private val interceptor: HeaderInterceptor,
) {

    /**
     * As a network interceptor, it adds the header to every request actually sent, including
     * redirects and retries.
     */
    class AnonymousUserInterceptor(private val anonymousUserId: String) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(
                chain.request()
                    .newBuilder()
                    .addHeader("x-anonymous-user-id", anonymousUserId)
                    .build(),
            )
        }
    }

    suspend fun FlowCollector<DepositApi>.provide() {
        Logger.d("Using ${DepositApi::class.java.simpleName} serviceUrl=$serviceUrl")

        val builder = Retrofit.Builder()

        // Only the first gid is read, so a later gid change does not reach this service.
        val anonymousUserId = gidResolver.getGidFlow().first().value

        // Suspends until tokens exist, so the service is emitted only once authentication is
        // available.
        authApi.awaitTokens()
        builder.client(
            okHttpClientProvider.get().newBuilder()
                .authenticator(authenticator)
                .addInterceptor(interceptor)
                .addNetworkInterceptor(AnonymousUserInterceptor(anonymousUserId))
                .build(),
        )

        builder.baseUrl(serviceUrl)
        converterFactories.forEach { builder.addConverterFactory(it) }
        callAdapterFactories.forEach { builder.addCallAdapterFactory(it) }

        val service = builder.build().create(DepositApi::class.java)

        // Emits exactly one service for each collection.
        emit(service)
    }
}
