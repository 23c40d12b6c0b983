/*
 * Builds and holds the application-wide object graph. Each field is a provider whose lambda
 * constructs one object from other fields' get() calls, and Dagger's DoubleCheck makes most of
 * them create that object once and return it afterwards. Apart from context, the field
 * initializers only wrap lambdas in providers, lazies or flows, so a provider may refer to fields
 * declared after it. Network services are exposed as cold flows that build their service only when
 * collected, which lets the shared HTTP client depend on the auth API that itself needs that
 * client. inject hands MainApplication its dependencies and its startup hooks, and
 * ViewModelComponent and the overridden entry points read these same providers.
 */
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
import app.gallery.provideGalleryService
import app.network.NetworkMonitor
import app.network.NetworkStatusProvider
import app.prefs.ConsentDatastore
import app.startup.AuthAppHook
import app.startup.SegmenterModuleInstaller
import app.startup.EventLoggerAppHook
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import ads.reward.ShouldServeTestAdsUseCase
import app.lifecycle.AppLifecycleLogger
import notification.controller.NotificationClicksRegistry
import notification.datastore.NotificationClicksDatastore
import app.startup.EventPipelineAppHook
import app.startup.TemporaryFilesStarter
import tos.login.LogInIfNeededUseCase
import billing.standin.PlayStoreStandIn
import ads.reward.WishCoinsAdTimestampUseCase
import analytics2.AnalyticsEventTracker
import app.analytics.FirebaseAnalyticsWrapper
import app.analytics.FirebaseEventTracker
import app.events.EventsApi
import app.mediastore.DefaultFileLocator
import app.mediastore.FileLocator
import app.notif.registration.NotifiableDeviceApi
import app.notif.registration.NotifiableDeviceRegistrationRepository
import app.notifications.NotificationChannels
import app.offers.OffersSeenHolder
import app.state.BillingClientConnectionFactory
import app.tempfiles.TempFileCreator
import app.wallet.cache.WalletCache
import app.wallet2.DepositApi
import auth.BearerRefreshTokenAuthenticator
import billing.BillingClientRepository
import billing.ServiceFlowHolder
import billing.apphook.BillingAppHook
import billing.service.BillingServiceBuilder
import billing2.HandlePendingPurchasesUseCase
import billing2.PurchaseUseCase
import daldenex.ObserveNewOffersBecomeAvailableUseCase
import eventlog.EventPipeline
import eventlog.EventSink
import eventlog.RemoteEventLogger
import kotlinx.coroutines.flow.filterNotNull
import net.solbeno.glaad.api.wallet.usecase.RefreshWalletBalanceUseCase
import net.solbeno.glaad.features.notif.datastore.FirebaseTokenRegistry
import net.solbeno.glaad.features.notif.usecase.AutoRegisterDeviceForPushNotificationsUseCase
import network.emitRetrofitService
import notification.controller.SystemNotificationsManager
import notification.datastore.NotificationsSettingsDatastore
import notification.registration.DeviceRegistrationServiceBuilder
import notifications.channels.GetEnabledNotificationChannelsUseCase
import purchase.PurchaseLogger
import result.mapping.ApiResultConverterFactory
import retrofit2.CallAdapter
import retrofit2.converter.scalars.ScalarsConverterFactory
import velritor.VelriTorAppHook
import wallet.provideWalletServiceContinuation
import app.state.PurchaseMapper
import wallet.hook.WalletOutOfCoinsHook
import wallet.usecase.RefreshWalletAndDetectOutOfCoins
import wallet2.WalletApi
import wallet2.WalletRepository
import wallet3.AutoRefreshWalletAndDetectOutOfWishCoinsEventsUseCase
import wallet3.DetectOutOfWishCoinsEventUseCase
import wallet3.WalletRefresher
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
class GlaadComponent(@JvmField val application: Application) : WorkerComponentBase(), ApplicationInjector, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

    /**
     * Wraps the factory in Dagger's DoubleCheck, which runs create on the first get() under a lock
     * and returns the cached result on every later get(); a provider made here yields one instance
     * per component, while a plain Provider { } field runs its lambda on each call.
     */
    private fun <T : Any> single(create: () -> T): Provider<T> =
        DoubleCheck.provider<Provider<T>, T>(Provider { create() })

    /**
     * The application, typed as Context, is the one outside input that every context-taking
     * constructor below receives; it lives as long as the process, so singletons may hold it.
     */
    @JvmField val context: Context = application

    /**
     * One DefaultAppDependencies for the whole graph; inject assigns this same instance to
     * MainApplication, and almost every use case and view model receives it.
     */
    @JvmField val dispatchers: Provider<AppDependencies> = single { DefaultAppDependencies() }
    /**
     * SDK_INT is read once, on the first get(), and every consumer sees that cached BuildInfo.
     */
    @JvmField val buildInfo: Provider<BuildInfo> = single { BuildInfo(osApiVersion = Build.VERSION.SDK_INT) }
    /**
     * Returns the shared AppJson object; the converters list and the config service both read it
     * through this provider.
     */
    @JvmField val json: Provider<Json> = single { AppJson }
    // the shared client carries the bearer token of the current session
    @JvmField val okHttpClientProvider: Provider<OkHttpClientProvider> = single {
        // authApi.get() is called while this client is being created; that works because authApi's
        // path back to this provider goes through DoubleCheck.lazy and flow { } blocks, which call
        // okHttpClientProvider.get() only when the lazy is read and the flow collected, not when
        // they are built. Every service builder given okHttpClientProvider shares this one client
        // and its interceptor.
        OkHttpClientProvider(OkHttpClient.Builder().addInterceptor(BearerAuthInterceptor(authApi.get())).build())
    }
    /**
     * Built from the cached BuildInfo; the same interceptor instance goes to every service builder
     * that takes headerInterceptor.
     */
    @JvmField val headerInterceptor: Provider<HeaderInterceptor> = single { DefaultHeaderInterceptor(buildInfo.get()) }
    /**
     * One NetworkMonitor is shared by the config hook, the remote event logger and the remix
     * counter use case of GalleryDetailsViewModel.
     */
    @JvmField val networkStatusProvider: Provider<NetworkStatusProvider> = single { NetworkMonitor(context, dispatchers.get()) }

    // DataStores
    @JvmField val authRepository: Provider<AuthPreferencesDatastore> = single { AuthPreferencesDatastore(context) }
    /**
     * The same ConsentDatastore instance reaches the login, ads, event pipeline, notification,
     * billing and offer hooks as well as MainViewModel and TosViewModel, so they all read one
     * store.
     */
    @JvmField val consentDatastore: Provider<ConsentDatastore> = single { ConsentDatastore(context) }
    /**
     * Read only by the migration hook, which receives it together with adsDatastore.
     */
    @JvmField val offerwallDatastore: Provider<OfferwallDatastore> = single { OfferwallDatastore(context) }
    /**
     * Shared by the migration hook, the ad timestamp and test-ad use cases, the offerwall use
     * cases and DeveloperOptionsViewModel.
     */
    @JvmField val adsDatastore: Provider<AdsDatastore> = single { AdsDatastore(context) }

    // identity
    @JvmField val deviceIdSources: Provider<StableDeviceId> = single {
        // Reads the content resolver from the application context on first get(); the same
        // StableDeviceId then feeds the gid resolver, the auth API and the token authenticator.
        StableDeviceId(buildInfo.get(), context.contentResolver, context, dispatchers.get())
    }
    @JvmField val gidSource: Provider<GidSource> = single {
        // gidSource is among the most widely injected objects here: login, config fetching,
        // events, billing and every authenticated service builder read the id from this one
        // resolver.
        HashedAndroidIdGidResolver(deviceIdSources.get(), authRepository.get(), dispatchers.get())
    }

    // auth: the services come lazily as flows, so the client can carry the AuthApi's token
    private val converters by lazy { listOf(json.get().asConverterFactory("application/json".toMediaType())) }
    /**
     * Shared by authRepositoryV2 and authApi, so both validate tokens against the same gidSource.
     */
    @JvmField val tokenValidator: Provider<GenericAuthTokenValidator> = single { GenericAuthTokenValidator(gidSource.get()) }
    /**
     * DoubleCheck.lazy caches each flow object on its first read, but the flow { } bodies are
     * cold: each collection invokes the service lambda again, reading the cached client at that
     * moment.
     */
    @JvmField val authRepositoryV2: Provider<AuthV2Repository> = single {
        AuthV2Repository(
            DoubleCheck.lazy<Provider<Flow<authservice.TokenService>>, Flow<authservice.TokenService>>(Provider {
                // The lambda is invoked with the flow's collector as its argument; each collection
                // also gets a fresh SigningInterceptor over a new HmacSigner.
                flow { AuthRetrofitServiceFlowLambda(BackendUrl.baseUrl, converters, emptyList(), okHttpClientProvider.get(), SigningInterceptor(HmacSigner()))(this) }
            }),
            DoubleCheck.lazy<Provider<Flow<authservice.AuthService>>, Flow<authservice.AuthService>>(Provider {
                // Unlike the token service above, this one receives headerInterceptor instead of a
                // signing interceptor.
                flow { AuthBearerServiceLambda(BackendUrl.baseUrl, converters, emptyList(), okHttpClientProvider.get(), headerInterceptor.get())(this) }
            }),
            AccountDetailsMapper,
            tokenValidator.get(),
            dispatchers.get(),
        )
    }
    /**
     * Built from both auth stores, the device id, the validator and the gid source; the client's
     * BearerAuthInterceptor and most hooks and view models hold this one instance.
     */
    @JvmField val authApi: Provider<AuthV2Api> = single {
        AuthV2Api(dispatchers.get(), authRepositoryV2.get(), authRepository.get(), deviceIdSources.get(), tokenValidator.get(), gidSource.get())
    }
    /**
     * A holder with no dependencies, shared by auth refresh, billing, log-out, purchases and
     * several view models, so all of them read and write one instance.
     */
    @JvmField val imageSelectionState: Provider<ImageSelectionState> = single { ImageSelectionState() }

    // remote config
    @JvmField val configService: Provider<Flow<ConfigApi>> = single {
        // single caches the Flow object that provideConfigService returns; configFetcher receives
        // that flow.
        ConfigServiceBuilder.provideConfigService(okHttpClientProvider.get(), json.get(), headerInterceptor.get(), dispatchers.get())
    }
    @JvmField val jsonConfigStore: Provider<JsonConfigStore> = single {
        // filesDir is read when the store is first requested, not at component construction.
        val dir = context.filesDir
        // The store gets two candidate files in the same directory, in the listed order; BuildInfo
        // is passed twice, once to the refresh policy and once to the store itself.
        JsonConfigStore(
            FileCandidates(listOf(File(dir, "config_0.json"), File(dir, "config_1.json"))),
            ConfigRefreshPolicy(buildInfo.get()),
            json.get(),
            dispatchers.get(),
            buildInfo.get(),
        )
    }
    @JvmField val configFetcher: Provider<ConfigFetchSource> = single {
        // Combines the remote service flow with the local store, so fetched config goes through
        // the same JsonConfigStore that configRepository reads.
        ConfigFetchSource(gidSource.get(), configService.get(), jsonConfigStore.get(), buildInfo.get(), dispatchers.get())
    }
    /**
     * Built on the local store alone; it is not handed the network service.
     */
    @JvmField val configRepository: Provider<ConfigRepository> = single { ConfigRepository(jsonConfigStore.get()) }

    // the startup hooks (app-map Appendix C)
    @JvmField val appHooks: Provider<Set<ApplicationInitializer>> = single {
        // Calling get() here constructs most of the graph at once, since each hook pulls its
        // singletons; setOf keeps insertion order when iterated. The use cases built inline, such
        // as LogInIfNeededUseCase and the wallet detection chain, are new objects owned by their
        // hook and are not the instances the view models receive.
        setOf(
            ConfigAppHook(configFetcher.get(), networkStatusProvider.get()),
            AuthAppHook(
                authApi.get(),
                AutoRefreshAccountDetailsUseCase(authApi.get(), imageSelectionState.get(), authRepositoryV2.get()),
                gidSource.get(),
                dispatchers.get(),
                LogInIfNeededUseCase(consentDatastore.get(), authApi.get(), gidSource.get()),
            ),
            SegmenterModuleInstaller(context),
            MigrateToAdsDatastoreTemporaryAppHook(offerwallDatastore.get(), adsDatastore.get(), dispatchers.get()),
            AdsAppHook(adsSdkInitializer.get(), consentDatastore.get(), dispatchers.get()),
            EventLoggerAppHook(
                buildInfo.get(), eventSink.get(), gidSource.get(), dispatchers.get(), context,
                provideNotificationRepository(),
            ),
            EventPipelineAppHook(dispatchers.get(), consentDatastore.get(), eventPipeline.get(), gidSource.get()),
            TemporaryFilesStarter(tempFileCreator.get()),
            WalletOutOfCoinsHook(
                RefreshWalletAndDetectOutOfCoins(
                    AutoRefreshWalletAndDetectOutOfWishCoinsEventsUseCase(
                        authApi.get(), configRepository.get(), refreshWalletBalance.get(),
                        DetectOutOfWishCoinsEventUseCase(walletCache.get()), walletRefresher.get(),
                    ),
                ),
                eventSink.get(),
                dispatchers.get(),
            ),
            notifications.NotificationsAppHook(
                firebaseTokenRegistry.get(),
                AutoRegisterDeviceForPushNotificationsUseCase(
                    consentDatastore.get(),
                    NotifiableDeviceRegistrationRepository(context, deviceApi, dispatchers.get(), buildInfo.get()),
                    authApi.get(),
                    gidSource.get(),
                ),
            ),
            notifications2.NotificationsAppHook(consentDatastore.get(), NotificationChannels(systemNotificationsManager.get()), systemNotificationsManager.get()),
            BillingAppHook(
                context, walletCache.get(),
                HandlePendingPurchasesUseCase(
                    billingClientRepository.get(), gidSource.get(), purchaseUseCase.get(),
                ),
                walletRefresher.get(), dispatchers.get(), buildInfo.get(), consentDatastore.get(), PurchaseLogger(eventSink.get()),
                imageSelectionState.get(),
            ),
            VelriTorAppHook(
                consentDatastore.get(),
                ObserveNewOffersBecomeAvailableUseCase(
                    clock, wishCoinsAdTimestamp.get(), offersSeenHolder.get(),
                ),
                dispatchers.get(),
            ),
        )
    }

    // events, wallet, billing, notifications (the objects of the startup hooks)
    private val callAdapters by lazy { listOf<CallAdapter.Factory>(ApiResultConverterFactory()) }
    /**
     * Shared by every authenticated service builder; it is built from the same authApi and
     * authRepositoryV2 that the client's interceptor and the auth repository use.
     */
    @JvmField val tokenAuthenticator: Provider<BearerRefreshTokenAuthenticator> = single {
        BearerRefreshTokenAuthenticator(authApi.get(), authRepositoryV2.get(), deviceIdSources.get(), gidSource.get(), dispatchers.get())
    }
    // the events go as the String they are already serialized to: scalars first
    private val eventsApi: Flow<EventsApi> by lazy {
        // Retrofit asks converter factories in list order and takes the first that accepts a type,
        // which is why the scalars factory is prepended to the JSON converters here.
        flow {
            // Each collection of eventsApi runs this call again with a new SigningInterceptor and
            // HmacSigner, so event requests are signed like the token service, and callAdapters
            // adds ApiResultConverterFactory.
            emitRetrofitService(
                BackendUrl.baseUrl, listOf(ScalarsConverterFactory.create()) + converters, callAdapters,
                okHttpClientProvider.get(), SigningInterceptor(HmacSigner()),
            )
        }
    }
    /**
     * The pipeline is handed three trackers: the backend logger reading eventsApi lazily, the
     * Firebase tracker and AnalyticsEventTracker; it is created once.
     */
    @JvmField val eventPipeline: Provider<EventPipeline> = single {
        EventPipeline(
            RemoteEventLogger(eventsApi, networkStatusProvider.get(), gidSource.get(), dispatchers.get()),
            FirebaseEventTracker(FirebaseAnalyticsWrapper(context)),
            AnalyticsEventTracker(),
            dispatchers.get(),
        )
    }
    /**
     * Not wrapped in single, but it forwards to the cached pipeline, so every EventSink handed out
     * is that one EventPipeline object.
     */
    @JvmField val eventSink: Provider<EventSink> = Provider { eventPipeline.get() }
    /**
     * Shared by the notification channel use cases, the channel lookup and the Firebase
     * notification publisher.
     */
    @JvmField val notificationsSettingsDatastore: Provider<NotificationsSettingsDatastore> = single { NotificationsSettingsDatastore(context) }
    @JvmField val systemNotificationsManager: Provider<SystemNotificationsManager> = single { SystemNotificationsManager(context, dispatchers.get()) }
    /**
     * The same registry instance backs tokenRegistry() and the push notifications hook.
     */
    @JvmField val firebaseTokenRegistry: Provider<FirebaseTokenRegistry> = single { FirebaseTokenRegistry() }
    private val deviceApi: Flow<NotifiableDeviceApi> by lazy {
        // Cold flow: every collection builds a new DeviceRegistrationServiceBuilder and calls
        // register with the collector, while the lazy caches only the flow object.
        flow {
            DeviceRegistrationServiceBuilder(
                BackendUrl.baseUrl, converters, callAdapters, gidSource.get(), okHttpClientProvider.get(),
                tokenAuthenticator.get(), headerInterceptor.get(),
            ).register(this)
        }
    }
    /**
     * Files live under the app's internal filesDir; the temp file creator and the image download
     * use case share this locator.
     */
    @JvmField val fileLocator: Provider<FileLocator> = single { DefaultFileLocator(context.filesDir, null, emptySet()) }
    /**
     * Shared by the temp-files hook, the temporary image file use case, source image preparation
     * and the logs export of developer options.
     */
    @JvmField val tempFileCreator: Provider<TempFileCreator> = single { TempFileCreator(fileLocator.get(), dispatchers.get()) }
    /**
     * One WalletCache is shared by wallet refresh, out-of-coins detection, billing, wallet
     * sources, log-out and the offerwall.
     */
    @JvmField val walletCache: Provider<WalletCache> = single { WalletCache() }
    val walletApi: Flow<WalletApi> by lazy {
        // Declared over WalletApi? so the service builder may emit null; filterNotNull drops
        // those, so collectors of walletApi see only non-null services.
        flow<WalletApi?> {
            provideWalletServiceContinuation(
                BackendUrl.baseUrl, converters, callAdapters, gidSource.get(), authApi.get(),
                okHttpClientProvider.get(), tokenAuthenticator.get(), headerInterceptor.get(), this,
            )
        }.filterNotNull()
    }
    /**
     * The WalletRepository is created inside this lambda, so it exists once, owned by this use
     * case, and shares walletCache with walletRefresher.
     */
    @JvmField val refreshWalletBalance: Provider<RefreshWalletBalanceUseCase> = single {
        RefreshWalletBalanceUseCase(WalletRepository(walletApi, dispatchers.get()), walletCache.get())
    }
    /**
     * The out-of-coins hook, the billing hook and the offerwall hold this one refresher.
     */
    @JvmField val walletRefresher: Provider<WalletRefresher> = single { WalletRefresher(walletCache.get(), refreshWalletBalance.get()) }
    private val depositApi: Flow<DepositApi?> by lazy {
        // Keeps the nullable type, unlike walletApi, so ServiceFlowHolder in purchaseUseCase
        // receives null emissions as they are.
        flow<DepositApi?> {
            // with makes the builder a receiver, so provide() runs with both the builder and the
            // flow's collector in scope.
            with(
                BillingServiceBuilder(
                    BackendUrl.baseUrl, converters, callAdapters, gidSource.get(), authApi.get(),
                    okHttpClientProvider.get(), tokenAuthenticator.get(), headerInterceptor.get(),
                ),
            ) { provide() }
        }
    }
    @JvmField val purchaseMapper: Provider<PurchaseMapper> = single { PurchaseMapper() }
    /**
     * One PurchaseMapper instance is given to both the connection factory and the repository.
     */
    @JvmField val billingClientRepository: Provider<BillingClientRepository> = single {
        // no Play Store here: the billing client is the stand-in of stubs/billing
        BillingClientRepository(context, BillingClientConnectionFactory(context, purchaseMapper.get(), PlayStoreStandIn::newClient), purchaseMapper.get(), dispatchers.get())
    }
    /**
     * The same holder goes to ObserveNewOffersBecomeAvailableUseCase in the startup hooks, to
     * resolveDaldeNexState and to OfferwallViewModel, so all three share one seen status.
     */
    @JvmField val offersSeenHolder: Provider<OffersSeenHolder> = single { OffersSeenHolder() }

    // the activity's objects (ActivityComponent.injectMembers, the view models)
    @JvmField val lifecycleLogger: Provider<AppLifecycleLogger> = single { AppLifecycleLogger(eventSink.get()) }
    @JvmField val shouldServeTestAdsUseCase: Provider<ShouldServeTestAdsUseCase> = single {
        ShouldServeTestAdsUseCase(adsDatastore.get(), configRepository.get(), buildInfo.get())
    }
    /**
     * The NotificationClicksDatastore is created inside the lambda, so only this registry holds
     * it; MainViewModel reads the registry both directly and through NotificationClicksProvider.
     */
    @JvmField val notificationClicksRegistry: Provider<NotificationClicksRegistry> = single {
        NotificationClicksRegistry(NotificationClicksDatastore(context))
    }

    /**
     * Returns a new ComponentHolder on each call, each pointing back at this component, so every
     * retained component shares these singletons.
     */
    override fun retainedComponentBuilder() = ComponentHolder(this)

    // sticker: background editor and text stickers
    @JvmField val createTemporaryImageFile: Provider<net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase> =
        single { net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase(context, tempFileCreator.get()) }
    /**
     * Depends on createTemporaryImageFile and backs background removal, solid colour images,
     * stickers, drawing, canvas and in-paint, so the first get() of any of these builds this
     * chain.
     */
    @JvmField val saveImageToFile: Provider<app.generation.usecase.SaveImageToFileUseCase> =
        single { app.generation.usecase.SaveImageToFileUseCase(context, createTemporaryImageFile.get(), dispatchers.get()) }
    @JvmField val removeImageBackground: Provider<net.solbeno.glaad.features.image.background.usecase.RemoveImageBackgroundUseCase> =
        single { net.solbeno.glaad.features.image.background.usecase.RemoveImageBackgroundUseCase(context, dispatchers.get(), saveImageToFile.get()) }
    @JvmField val solidColorImageGenerator: Provider<features.image.background.SolidColorImageGenerator> =
        single { features.image.background.SolidColorImageGenerator(saveImageToFile.get()) }
    @JvmField val getImagesWithStickers: Provider<app.stickers.GetImagesWithStickersUseCase> =
        single { app.stickers.GetImagesWithStickersUseCase(context, app.bitmap.BitmapOverlay, dispatchers.get(), saveImageToFile.get()) }
    // coins: settings, feedback and dev-option stores (one instance per DataStore file)
    @JvmField val userPreferencesDatastore: Provider<app.prefs.UserPreferencesDatastore> = single { app.prefs.UserPreferencesDatastore(context) }
    /**
     * Shared by developerOptionsFlow and DeveloperOptionsViewModel, so both use one instance.
     */
    @JvmField val developerOptionsDatastore: Provider<devoptions.DeveloperOptionsDatastore> = single { devoptions.DeveloperOptionsDatastore(context) }
    @JvmField val tooltipOnboardingsDatastore: Provider<tooltip.datastore.TooltipOnboardingsDatastore> = single { tooltip.datastore.TooltipOnboardingsDatastore(context) }
    // coins: the user intro's store; the push service's objects (WishCraftPushNotificationsService.NotificationEntryPoint)
    @JvmField val userIntroDatastore: Provider<userintrostore.UserIntroDatastore> = single { userintrostore.UserIntroDatastore(context) }
    /**
     * Publishes with the same notification settings store that the channel use cases read and
     * write.
     */
    @JvmField val firebaseNotificationPublisher: Provider<net.solbeno.glaad.features.notif.service.FirebaseNotificationPublisher> =
        single { net.solbeno.glaad.features.notif.service.FirebaseNotificationPublisher(context, notificationsSettingsDatastore.get()) }
    /**
     * Both entry points return the cached singletons, so push service code and the startup hooks
     * share them.
     */
    override fun notificationPublisher() = firebaseNotificationPublisher.get()
    override fun tokenRegistry() = firebaseTokenRegistry.get()
    // nav: the objects of the view models (ViewModelComponent) and of the ad reminder worker (NotificationDependencies)
    @JvmField val imageService = single {
        // One Retrofit service for images, built once; it is the only network dependency of the
        // images, suggestions and profile repositories.
        service.di.ServiceModule.provideGlaadRetrofitService(
            okHttpClientProvider.get(), json.get(), authApi.get(), tokenAuthenticator.get(), gidSource.get(), headerInterceptor.get(), dispatchers.get(),
        )
    }
    @JvmField val imagesRepository = single {
        // Each repository gets its own new ScreenMetrics over the same context.
        app.images.continuations.ImagesRepository(imageService.get(), dispatchers.get(), app.mapper.ServiceModelMapper, app.screen.ScreenMetrics(context))
    }
    @JvmField val suggestionsRepository = single {
        app.images.continuations.SuggestionsRepository(imageService.get(), dispatchers.get(), app.mapper.ServiceModelMapper, app.screen.ScreenMetrics(context))
    }
    @JvmField val profileRepository = single { app.images.continuations.ProfileRepository(imageService.get(), dispatchers.get()) }
    private val galleryApi: Flow<gallery.repository.GalleryApi> by lazy {
        // Cold like the other service flows: each collection calls provideGalleryService again,
        // and galleryRepository receives the flow, not a built service.
        flow {
            provideGalleryService(
                BackendUrl.baseUrl, converters, callAdapters, gidSource.get(), authApi.get(),
                okHttpClientProvider.get(), tokenAuthenticator.get(), headerInterceptor.get(),
            )
        }
    }
    @JvmField val galleryRepository = single {
        gallery.repository.GalleryRepository(galleryApi, dispatchers.get(), app.mapper.ServiceModelMapper, app.screen.ScreenMetrics(context))
    }
    /**
     * Shared by prompt generation, generation validity, session saving and the content preview use
     * case, so they hold one ListOfValidityFlagsHolder.
     */
    @JvmField val validityHolder = single { app.validity.ListOfValidityFlagsHolder() }
    @JvmField val styleStateHolder = single { app.flows.StyleStateHolder() }
    /**
     * getStyles and getStylesByIds both hold the one StyleStateHolder, the latter also receiving
     * getStyles.
     */
    @JvmField val getStyles = single {
        net.solbeno.glaad.features.style.usecase.GetStylesUseCase(authApi.get(), imagesRepository.get(), styleStateHolder.get())
    }
    @JvmField val getStylesByIds = single { app.styles.GetStylesByIdsUseCase(styleStateHolder.get(), getStyles.get()) }
    /**
     * The feedback trigger use case is created inside, so this generator owns the only one;
     * reroll, text, image and in-paint generation all reuse this cached generator.
     */
    @JvmField val generatePromptImage = single {
        app.generation.usecase.GeneratePromptImageUseCase(
            imagesRepository.get(), validityHolder.get(), dispatchers.get(),
            feedback.usecase.SubmitFeedbackTriggerEventUseCase(userPreferencesDatastore.get(), dispatchers.get()),
        )
    }
    @JvmField val prepareSourceImage = single { app.generation.usecase.PrepareSourceImage(context, tempFileCreator.get()) }
    @JvmField val downloadImageInternally = single {
        // Downloads use a new OkHttpClient() built here, not the shared client from
        // okHttpClientProvider, so they carry neither the bearer interceptor nor the header
        // interceptor.
        net.solbeno.glaad.features.image.common.usecase.DownloadImageToInternalStorageUseCase(
            fileLocator.get(), download.OkHttpDownloader(OkHttpClient(), dispatchers.get()),
        )
    }
    @JvmField val tipsDatastore = single { tips.datastore.TipsDatastore(context) }
    @JvmField val developerOptionsFlow = single {
        // Stability comes from a DevOptionsStabilityHolder over remote config; SettingsViewModel
        // gets a separate DevOptionsStabilityHolder of its own.
        app.navigation3.DeveloperOptionsFlowProvider(ng.DevOptionsStabilityHolder(configRepository.get()), developerOptionsDatastore.get())
    }
    @JvmField val bearerAuthRepository = single {
        // Takes the bearer service flow directly rather than through DoubleCheck.lazy, so it
        // shares no flow object with authRepositoryV2 and builds its service per collection.
        app.auth.repository.BearerAuthRepository(
            flow { AuthBearerServiceLambda(BackendUrl.baseUrl, converters, emptyList(), okHttpClientProvider.get(), headerInterceptor.get())(this) },
            AccountDetailsMapper, account.SessionWrapper(json.get()), dispatchers.get(),
        )
    }
    // the clock the ad timers compare with
    @JvmField val clock: () -> Long = { System.currentTimeMillis() }
    /**
     * Reads config and the ads store; the new-offers observer, resolveDaldeNexState and the
     * ad-available notification scheduling share it.
     */
    @JvmField val wishCoinsAdTimestamp = single { WishCoinsAdTimestampUseCase(configRepository.get(), adsDatastore.get()) }
    /**
     * Uses the same clock, timestamp use case and offers holder as
     * ObserveNewOffersBecomeAvailableUseCase in the startup hooks.
     */
    @JvmField val resolveDaldeNexState = single { daldenex.ResolveDaldeNexStateUseCase(clock, wishCoinsAdTimestamp.get(), offersSeenHolder.get()) }
    @JvmField val walletSources = single { wallet3.WalletSources(authApi.get(), walletCache.get()) }
    /**
     * Must stay single: AdsSdkInitializer keeps its started flag and ready state per instance, so
     * sharing it between AdsAppHook and rewardedAdsController is what makes the SDK start once and
     * both wait on the same ready state.
     */
    @JvmField val adsSdkInitializer = single { AdsSdkInitializer(context) }
    @JvmField val rewardedAdsController = single {
        // EncryptedAuthTokenProvider gets a new CodeTables; the controller waits on the shared
        // adsSdkInitializer.
        app.ads2.RewardedAdsController(
            context, ads.reward.EncryptedAuthTokenProvider(authApi.get(), app.tables.CodeTables()), adsSdkInitializer.get(),
            configRepository.get(), buildInfo.get(), authApi.get(),
        )
    }
    @JvmField val purchaseUseCase = single {
        // ServiceFlowHolder wraps the nullable depositApi flow; the billing hook's pending
        // purchase handler and OfferwallViewModel share this use case.
        PurchaseUseCase(billingClientRepository.get(), ServiceFlowHolder(depositApi, dispatchers.get()), gidSource.get())
    }
    /**
     * Not cached: each call returns a new AdAvailableNotificationController over the shared clicks
     * registry.
     */
    override fun provideRewardedAdNotifier() = offerwall.notification.AdAvailableNotificationController(context, notificationClicksRegistry.get())
    /**
     * Also uncached: EventLoggerAppHook and the offerwall and notification settings view models
     * each get their own instance, all over the same manager and settings store.
     */
    override fun provideNotificationRepository() = GetEnabledNotificationChannelsUseCase(systemNotificationsManager.get(), notificationsSettingsDatastore.get())

    /**
     * Sets the two fields MainApplication reads; the appHooks.get() call constructs every hook and
     * most singletons right away.
     */
    override fun inject(target: MainApplication) {
        target.appDependencies = dispatchers.get()
        target.appHooks = appHooks.get()
    }
}
