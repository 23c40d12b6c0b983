/*
 * Builds a Retrofit client for the device registration API and passes it to a flow collector
 * instead of returning it. register suspends until the gid source yields its first value and puts
 * that value into a network interceptor. It then adds the token authenticator and the header
 * interceptor on a builder derived from the provided OkHttp client, which leaves that client
 * unchanged, before creating the API.
 */
package notification.registration

import app.auth.deviceid.GidSource
import app.notif.registration.NotifiableDeviceApi
import auth.TokenAuthenticator
import inject.OkHttpClientProvider
import logging.Logger2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import network.logging.HeaderInterceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Builds a [NotifiableDeviceApi] for [serviceUrl]. The client sends the anonymous user id taken from the first
 * value of [tokenProvider].
 */

public class DeviceRegistrationServiceBuilder(
    private val serviceUrl: String,
    private val converterFactories: List<Converter.Factory>,
    private val callAdapterFactories: List<CallAdapter.Factory>,
    private val tokenProvider: GidSource,
    private val clientProvider: OkHttpClientProvider,
    private val authenticator: TokenAuthenticator,
    private val interceptor: HeaderInterceptor,
) {
    public suspend fun register(pendingResult: FlowCollector<NotifiableDeviceApi>) {
        Logger2.debug("Using ${NotifiableDeviceApi::class.java.simpleName} serviceUrl=$serviceUrl")
        // The id is read once for each call, and later values of the flow never reach the client
        // built here, so a changed id needs another register call.
        val anonymousUserId = tokenProvider.getGidFlow().first().value

        pendingResult.emit(Retrofit.Builder()
            .client(clientProvider.get().newBuilder()
                .authenticator(authenticator)
                .addInterceptor(interceptor)
                .addNetworkInterceptor(AnonymousUserIdInterceptor(
                    anonymousUserId = anonymousUserId,
                ))
                .build())
            .baseUrl(serviceUrl).also { builder ->
                converterFactories.forEach(builder::addConverterFactory)
                // Retrofit tries factories in the order they were added, so the list order decides
                // which converter or adapter wins.
                callAdapterFactories.forEach(builder::addCallAdapterFactory)
            }
            .build()
            .create(NotifiableDeviceApi::class.java))
    }
}
