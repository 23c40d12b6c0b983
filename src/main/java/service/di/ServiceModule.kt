/*
 * Builds the authenticated image service as a cold Flow. Each collection reads the device id,
 * suspends on authApi.awaitTokens(), and then assembles Retrofit on the IO dispatcher. The OkHttp
 * client derives from the provider's client and adds the token authenticator, the identity header
 * interceptor and a network interceptor that stamps the anonymous user id. The converter and call
 * adapter lists are built once for each provide call and shared by every build.
 */
package service.di

import app.di.AppDependencies
import app.auth.deviceid.GidSource
import app.auth2.awaitTokens
import auth.AuthApi
import auth.TokenAuthenticator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.logging.HeaderInterceptor
import network.client.OkHttpClientProvider
import kotlinx.serialization.json.Json as BrushScreen
import api.images.ImageService
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import core.data.toJsonRequestBody
import appconfig.BackendUrl
import result.mapping.ApiResultConverterFactory
import logging.Logger2

object ServiceModule {
    fun provideGlaadRetrofitService(
        client: OkHttpClientProvider,
        brushScreen: BrushScreen,
        authApi: AuthApi,
        authenticator: TokenAuthenticator,
        gidResolver: GidSource,
        identityInterceptor: HeaderInterceptor,
        dispatchers: AppDependencies,
    ): Flow<ImageService> {
        val converterFactories = listOf(brushScreen.toJsonRequestBody())
        val callAdapterFactories = listOf(ApiResultConverterFactory())
        val serviceUrl = BackendUrl.baseUrl
        // Because flow is cold, every collector reruns this block and gets a new Retrofit service.
        // flowOn moves that work, including the suspending waits, onto the IO dispatcher.
        return flow {
            emit(
                buildAuthenticatedRetrofitService(
                    serviceUrl = serviceUrl,
                    converterFactories = converterFactories,
                    callAdapterFactories = callAdapterFactories,
                    gidResolver = gidResolver,
                    authApi = authApi,
                    clientProvider = client,
                    authenticator = authenticator,
                    identityInterceptor = identityInterceptor,
                )
            )
        }.flowOn(dispatchers.ioDispatcher)
    }
}

private suspend fun buildAuthenticatedRetrofitService(
    serviceUrl: String,
    converterFactories: List<Converter.Factory>,
    callAdapterFactories: List<CallAdapter.Factory>,
    gidResolver: GidSource,
    authApi: AuthApi,
    clientProvider: OkHttpClientProvider,
    authenticator: TokenAuthenticator,
    identityInterceptor: HeaderInterceptor,
): ImageService {
    Logger2.d("Using ${ImageService::class.java.simpleName} serviceUrl=$serviceUrl")

    val retrofitBuilder = Retrofit.Builder()

    // The id is read once and fixed into the interceptor, so a later value in the gid flow only
    // reaches services built after it.
    val gid = gidResolver.getGidFlow().first().value
    // The client is built only after this returns, so the service is never handed out before the
    // wait ends.
    authApi.awaitTokens()
    val retrofit =
        retrofitBuilder
            .apply {
                val okHttpClient =
                    clientProvider
                        .get()
                        .newBuilder()
                        .authenticator(authenticator)
                        .addInterceptor(identityInterceptor)
                        .addNetworkInterceptor(AnonymousUserInterceptor(gid))
                        .build()

                client(okHttpClient)
                baseUrl(serviceUrl)

                converterFactories.forEach { addConverterFactory(it) }

                callAdapterFactories.forEach { addCallAdapterFactory(it) }
            }
            .build()

    return retrofit.create(ImageService::class.java)
}

private class AnonymousUserInterceptor(private val userId: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request()
                .newBuilder()
                .addHeader("x-anonymous-user-id", userId)
                .build()
        )
}
