package app.di2

import ads.AdsAppHook
import android.app.Application
import android.content.Context
import android.os.Build
import app.ads.datastore.AdsDatastore
import app.ads2.AdsSdkInitializer
import app.auth.AuthPreferencesDatastore
import app.auth.deviceid.GidSource
import app.auth.deviceid.HashedAndroidIdGidResolver
import app.auth.deviceid.StableDeviceId
import app.config2.ConfigAppHook
import app.config2.ConfigRepository
import app.di.AppDependencies
import app.di.DefaultAppDependencies
import app.migration.MigrateToAdsDatastoreTemporaryAppHook
import app.network.NetworkMonitor
import app.network.NetworkStatusProvider
import app.prefs.ConsentDatastore
import app.startup.AuthAppHook
import app.startup.SegmenterModuleInstaller
import account.AccountDetailsMapper
import app.auth.di.AuthBearerServiceLambda
import app.auth.di.AuthRetrofitServiceFlowLambda
import app.auth.repository.AuthV2Repository
import app.signing.HmacSigner
import app.signing.SigningInterceptor
import appconfig.BackendUrl
import auth.AuthV2Api
import auth.BearerAuthInterceptor
import auth.GenericAuthTokenValidator
import image.selection.ImageSelectionState
import kotlinx.coroutines.flow.flow
import net.solbeno.glaad.data.usecase.AutoRefreshAccountDetailsUseCase
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import appconfig.ApplicationInitializer
import appconfig.BuildInfo
import config2.ConfigApi
import config2.ConfigFetchSource
import config2.ConfigRefreshPolicy
import config2.FileCandidates
import config2.JsonConfigStore
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import javax.inject.Provider
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import net.solbeno.glaad.MainApplication
import network.AppJson
import network.OkHttpClientProvider
import network.logging.DefaultHeaderInterceptor
import network.logging.HeaderInterceptor
import offerwall.datastore.OfferwallDatastore
import service.di.ConfigServiceBuilder

/**
 * The singleton component (Hilt's SingletonC): one DoubleCheck provider per object the graph
 * hands out, each built from its constructor's dependencies. The application context is the
 * only outside input.
 */
class GlaadComponent(@JvmField val application: Application) : ApplicationInjector, GeneratedComponent {

    private fun <T : Any> single(create: () -> T): Provider<T> =
        DoubleCheck.provider<Provider<T>, T>(Provider { create() })

    @JvmField val context: Context = application

    @JvmField val dispatchers: Provider<AppDependencies> = single { DefaultAppDependencies() }
    @JvmField val buildInfo: Provider<BuildInfo> = single { BuildInfo(osApiVersion = Build.VERSION.SDK_INT) }
    @JvmField val json: Provider<Json> = single { AppJson }
    // the shared client carries the bearer token of the current session
    @JvmField val okHttpClientProvider: Provider<OkHttpClientProvider> = single {
        OkHttpClientProvider(OkHttpClient.Builder().addInterceptor(BearerAuthInterceptor(authApi.get())).build())
    }
    @JvmField val headerInterceptor: Provider<HeaderInterceptor> = single { DefaultHeaderInterceptor(buildInfo.get()) }
    @JvmField val networkStatusProvider: Provider<NetworkStatusProvider> = single { NetworkMonitor(context, dispatchers.get()) }

    // DataStores
    @JvmField val authRepository: Provider<AuthPreferencesDatastore> = single { AuthPreferencesDatastore(context) }
    @JvmField val consentDatastore: Provider<ConsentDatastore> = single { ConsentDatastore(context) }
    @JvmField val offerwallDatastore: Provider<OfferwallDatastore> = single { OfferwallDatastore(context) }
    @JvmField val adsDatastore: Provider<AdsDatastore> = single { AdsDatastore(context) }

    // identity
    @JvmField val deviceIdSources: Provider<StableDeviceId> = single {
        StableDeviceId(buildInfo.get(), context.contentResolver, context, dispatchers.get())
    }
    @JvmField val gidSource: Provider<GidSource> = single {
        HashedAndroidIdGidResolver(deviceIdSources.get(), authRepository.get(), dispatchers.get())
    }

    // auth: the services come lazily as flows, so the client can carry the AuthApi's token
    private val converters by lazy { listOf(json.get().asConverterFactory("application/json".toMediaType())) }
    @JvmField val tokenValidator: Provider<GenericAuthTokenValidator> = single { GenericAuthTokenValidator(gidSource.get()) }
    @JvmField val authRepositoryV2: Provider<AuthV2Repository> = single {
        AuthV2Repository(
            DoubleCheck.lazy<Provider<Flow<authservice.TokenService>>, Flow<authservice.TokenService>>(Provider {
                flow { AuthRetrofitServiceFlowLambda(BackendUrl.baseUrl, converters, emptyList(), okHttpClientProvider.get(), SigningInterceptor(HmacSigner()))(this) }
            }),
            DoubleCheck.lazy<Provider<Flow<authservice.AuthService>>, Flow<authservice.AuthService>>(Provider {
                flow { AuthBearerServiceLambda(BackendUrl.baseUrl, converters, emptyList(), okHttpClientProvider.get(), headerInterceptor.get())(this) }
            }),
            AccountDetailsMapper,
            tokenValidator.get(),
            dispatchers.get(),
        )
    }
    @JvmField val authApi: Provider<AuthV2Api> = single {
        AuthV2Api(dispatchers.get(), authRepositoryV2.get(), authRepository.get(), deviceIdSources.get(), tokenValidator.get(), gidSource.get())
    }
    @JvmField val imageSelectionState: Provider<ImageSelectionState> = single { ImageSelectionState() }

    // remote config
    @JvmField val configService: Provider<Flow<ConfigApi>> = single {
        ConfigServiceBuilder.provideConfigService(okHttpClientProvider.get(), json.get(), headerInterceptor.get(), dispatchers.get())
    }
    @JvmField val jsonConfigStore: Provider<JsonConfigStore> = single {
        val dir = context.filesDir
        JsonConfigStore(
            FileCandidates(listOf(File(dir, "config_0.json"), File(dir, "config_1.json"))),
            ConfigRefreshPolicy(buildInfo.get()),
            json.get(),
            dispatchers.get(),
            buildInfo.get(),
        )
    }
    @JvmField val configFetcher: Provider<ConfigFetchSource> = single {
        ConfigFetchSource(gidSource.get(), configService.get(), jsonConfigStore.get(), buildInfo.get(), dispatchers.get())
    }
    @JvmField val configRepository: Provider<ConfigRepository> = single { ConfigRepository(jsonConfigStore.get()) }

    // the startup hooks (app-map Appendix C)
    @JvmField val appHooks: Provider<Set<ApplicationInitializer>> = single {
        setOf(
            ConfigAppHook(configFetcher.get(), networkStatusProvider.get()),
            AuthAppHook(
                authApi.get(),
                AutoRefreshAccountDetailsUseCase(authApi.get(), imageSelectionState.get(), authRepositoryV2.get()),
                gidSource.get(),
                dispatchers.get(),
            ),
            SegmenterModuleInstaller(context),
            MigrateToAdsDatastoreTemporaryAppHook(offerwallDatastore.get(), adsDatastore.get(), dispatchers.get()),
            AdsAppHook(AdsSdkInitializer(context), consentDatastore.get(), dispatchers.get()),
        )
    }

    override fun inject(target: MainApplication) {
        target.appDependencies = dispatchers.get()
        target.appHooks = appHooks.get()
    }
}
