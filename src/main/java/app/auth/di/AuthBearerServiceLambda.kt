/*
 * Builds one Retrofit AuthService and emits it to the collector, with the same shape as a flow { }
 * block. The OkHttpClient comes from the provider and is copied through newBuilder with the
 * HeaderInterceptor appended. The provider's own client therefore does not gain the interceptor.
 */
package app.auth.di

import network.logging.HeaderInterceptor
import kotlinx.coroutines.flow.FlowCollector
import inject.OkHttpClientProvider
import authservice.AuthService
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import logging.Logger2

internal class AuthBearerServiceLambda(
    private val serviceUrl: String,
    private val converterFactories: List<Converter.Factory>,
    private val callAdapterFactories: List<CallAdapter.Factory>,
    private val clientProvider: OkHttpClientProvider,
    private val interceptor: HeaderInterceptor,
) :
    suspend (FlowCollector<AuthService>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<AuthService>) {
        Logger2.appLogger.log("Using ${AuthService::class.java.simpleName} serviceUrl=$serviceUrl")
        // Retrofit's baseUrl rejects a serviceUrl that is not a valid URL ending in a slash. That
        // exception surfaces to whoever collects the flow.
        collector.emit(
            Retrofit.Builder()
                .client(
                    clientProvider.get().newBuilder().addInterceptor(interceptor).build()
                )
                .baseUrl(serviceUrl)
                .apply {
                    // Retrofit tries converter and call adapter factories in the order they are
                    // added, so list order decides which factory wins.
                    for (factory in converterFactories) addConverterFactory(factory)
                    for (factory in callAdapterFactories) addCallAdapterFactory(factory)
                }
                .build()
                .create(AuthService::class.java)
        )
    }
}
