/*
 * Builds an EventsApi Retrofit service and emits it into the calling flow. The service uses the
 * given base URL, converter and call-adapter factories, and a derived OkHttp client carrying the
 * extra network interceptor. The URL is logged before building.
 */
package network

import app.events.EventsApi
import app.logging.AppLoggerHolder
import kotlinx.coroutines.flow.FlowCollector
import network.client.OkHttpClientProvider
import network.logging.NetworkInterceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

suspend inline fun FlowCollector<EventsApi>.emitRetrofitService(
    baseUrl: String,
    converterFactories: List<Converter.Factory>,
    adapterFactories: List<CallAdapter.Factory>,
    client: OkHttpClientProvider,
    networkInterceptor: NetworkInterceptor
) {
    AppLoggerHolder.logger.log("Using ${EventsApi::class.java.simpleName} serviceUrl=${baseUrl}")

    // newBuilder derives a separate client, so the interceptor is added only to the derived
    // client, not to the one the provider returns. Factories are registered in list order.
    val eventsApi = Retrofit.Builder()
        .client(client.get().newBuilder().addNetworkInterceptor(networkInterceptor).build())
        .baseUrl(baseUrl)
        .also { builder -> converterFactories.forEach { builder.addConverterFactory(it) } }
        .also { builder -> adapterFactories.forEach { builder.addCallAdapterFactory(it) } }
        .build()
        .create(EventsApi::class.java)
    emit(eventsApi)
}
