package auth

import account.AccountDetailsMapper
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.di.AuthBearerServiceLambda
import app.di2.GlaadComponent
import dagger.hilt.internal.GeneratedComponentManagerHolder
import app.auth.di.AuthRetrofitServiceFlowLambda
import app.auth.repository.AuthV2Repository
import app.auth.repository.BearerAuthRepository
import backend.stub.BackendStub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.first
import app.auth.deviceid.GidSource
import app.offers.OffersSeenHolder
import app.wallet3.WalletIndicatorUiModel
import app.wallet3.mapper.IndicatorMapper
import ads.reward.WishCoinsAdTimestampUseCase
import daldenex.ResolveDaldeNexStateUseCase
import wallet3.WalletSources
import network.AppJson
import network.OkHttpClientProvider
import network.logging.DefaultHeaderInterceptor
import network.logging.NetworkInterceptor
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The auth objects joined as the app's component joins them, against the backend stand-in: the
 * shared OkHttp client carries the bearer token, the services come lazily as flows.
 */
class AuthTestGraph(baseUrl: String = BackendStub.start()) {
    val context: Context = ApplicationProvider.getApplicationContext()
    /** The app's own component: its datastores and ids are single per process. */
    val component = (context as GeneratedComponentManagerHolder).generatedComponent() as GlaadComponent
    val dispatchers = component.dispatchers.get()
    val buildInfo = component.buildInfo.get()
    val deviceIds = component.deviceIdSources.get()
    val authStore = component.authRepository.get()
    val gidResolver = component.gidSource.get()
    val validator = GenericAuthTokenValidator(gidResolver)

    private val converters = listOf(AppJson.asConverterFactory("application/json".toMediaType()))
    val clientProvider by lazy {
        OkHttpClientProvider(OkHttpClient.Builder().addInterceptor(BearerAuthInterceptor(authApi)).build())
    }
    private val passThrough = object : NetworkInterceptor {
        override fun intercept(chain: Interceptor.Chain) = chain.proceed(chain.request())
    }
    private val tokenService = flow {
        AuthRetrofitServiceFlowLambda(baseUrl, converters, emptyList(), clientProvider, passThrough)(this)
    }
    internal val authService = flow {
        AuthBearerServiceLambda(baseUrl, converters, emptyList(), clientProvider, DefaultHeaderInterceptor(buildInfo))(this)
    }
    internal val repository = AuthV2Repository({ tokenService }, { authService }, AccountDetailsMapper, validator, dispatchers)
    val authApi: AuthV2Api = AuthV2Api(dispatchers, repository, authStore, deviceIds, validator, gidResolver)
    internal val bearerRepository = BearerAuthRepository(authService, AccountDetailsMapper, account.SessionWrapper(AppJson), dispatchers)

    /**
     * The wallet indicator's models as the app's SessionFactory builds them, over [api]'s log-in, with a clock at 0
     * and no offer seen.
     */
    fun walletModels(api: AuthApi = authApi) = object : WalletIndicatorUiModel.Factory {
        override fun create(scope: CoroutineScope) = WalletIndicatorUiModel(
            component.walletCache.get(),
            ResolveDaldeNexStateUseCase({ 0L }, WishCoinsAdTimestampUseCase(component.configRepository.get(), component.adsDatastore.get()), OffersSeenHolder()),
            WalletSources(api, component.walletCache.get()),
            IndicatorMapper(),
            scope,
        )
    }

    /** Runs [block] off the main thread while the main looper keeps turning (Dispatchers.Main is it). */
    fun <T> run(block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { withTimeout(20_000) { block() } }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { job.await() }
    }
}

/** The gid that the component derives on the main thread when it starts. */
suspend fun GidSource.awaitGid(): String = getGidFlow().first().value
