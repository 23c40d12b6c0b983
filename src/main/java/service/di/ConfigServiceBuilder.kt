package service.di

import app.di.AppDependencies
import appconfig.BackendUrl
import config2.ConfigApi
import core.data.toJsonRequestBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import logging.Logger2
import network.OkHttpClientProvider
import network.logging.HeaderInterceptor
import retrofit2.Retrofit

/**
 * Builds the remote-config service. The config is fetched before sign-in (the request carries
 * the gid itself), so unlike the other services this one waits for no tokens and has no
 * authenticator.
 */
object ConfigServiceBuilder {
    fun provideConfigService(
        client: OkHttpClientProvider,
        json: Json,
        identityInterceptor: HeaderInterceptor,
        dispatchers: AppDependencies,
        serviceUrl: String = BackendUrl.baseUrl,
    ): Flow<ConfigApi> = flow {
        Logger2.d("Using ${ConfigApi::class.java.simpleName} serviceUrl=$serviceUrl")
        val retrofit = Retrofit.Builder()
            .client(client.get().newBuilder().addInterceptor(identityInterceptor).build())
            .baseUrl(serviceUrl)
            .addConverterFactory(json.toJsonRequestBody())
            .build()
        emit(retrofit.create(ConfigApi::class.java))
    }.flowOn(dispatchers.ioDispatcher)
}
