/*
 * Builds a Retrofit WalletApi client and emits it to the collector. It first reads the anonymous
 * user id from the first gid emission and then suspends in awaitTokens. Nothing is emitted until
 * both steps complete.
 */
package wallet

import auth.AuthApi
import auth.TokenAuthenticator
import app.auth.deviceid.GidSource
import network.logging.HeaderInterceptor
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import logging.Logger
import network.OkHttpClientProvider
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import app.auth2.awaitTokens
import wallet2.WalletApi

internal suspend fun provideWalletServiceContinuation(
    serviceUrl: String,
    converterFactories: List<Converter.Factory>,
    callAdapterFactories: List<CallAdapter.Factory>,
    sessionProvider: GidSource,
    tokenAwaiter: AuthApi,
    okHttpClientProvider: OkHttpClientProvider,
    authenticator: TokenAuthenticator,
    interceptor: HeaderInterceptor,
    collector: FlowCollector<WalletApi?>) {

    Logger.v("Using ${WalletApi::class.java.simpleName} serviceUrl=$serviceUrl")
    val anonymousUserId = sessionProvider.getGidFlow().first().value
    tokenAwaiter.awaitTokens()
    // newBuilder copies the provided OkHttp client's setup, so adding the authenticator and
    // interceptors here leaves the shared client unchanged.
    collector.emit(Retrofit.Builder()
        .client(okHttpClientProvider.get()
            .newBuilder()
            .authenticator(authenticator)
            .addInterceptor(interceptor)
            .addNetworkInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request().newBuilder().apply {
                        // The id was captured once before the client was built, so every request
                        // from this client carries that same value.
                        addHeader("x-anonymous-user-id", anonymousUserId)
                    }.build()
                    return chain.proceed(request)
                }
            })
            .build())
        .baseUrl(serviceUrl)
        .also { builder ->
            converterFactories.forEach { builder.addConverterFactory(it) }
            // Factories are registered in list order, and Retrofit tries them in the order they
            // were added.
            callAdapterFactories.forEach { builder.addCallAdapterFactory(it) }
        }
        .build()
        .create(WalletApi::class.java))
}
