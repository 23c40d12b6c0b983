/*
 * Emits a single TokenService built by Retrofit to the collector, matching the block that flow { }
 * takes. Its client is a newBuilder copy of the provider's OkHttpClient with the
 * NetworkInterceptor appended, so the interceptor applies only to this service's calls.
 */
package app.auth.di

import network.logging.NetworkInterceptor
import kotlinx.coroutines.flow.FlowCollector
import inject.OkHttpClientProvider
import authservice.TokenService
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import logging.Logger2

internal class AuthRetrofitServiceFlowLambda(
    private val serviceUrl: String,
    private val converterFactories: List<Converter.Factory>,
    private val callAdapterFactories: List<CallAdapter.Factory>,
    private val clientProvider: OkHttpClientProvider,
    private val interceptor: NetworkInterceptor,
) :
    suspend (FlowCollector<TokenService>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<TokenService>) {
        Logger2.appLogger.log("Using ${TokenService::class.java.simpleName} serviceUrl=$serviceUrl")
        // A serviceUrl without a trailing slash makes Retrofit's baseUrl throw, and the exception
        // reaches the collector.
        collector.emit(
            Retrofit.Builder()
                .client(
                    clientProvider.get().newBuilder().addInterceptor(interceptor).build()
                )
                .baseUrl(serviceUrl)
                .apply {
                    // Factories are registered in list order, which is the order Retrofit consults
                    // them.
                    for (factory in converterFactories) addConverterFactory(factory)
                    for (factory in callAdapterFactories) addCallAdapterFactory(factory)
                }
                .build()
                .create(TokenService::class.java)
        )
    }
}
