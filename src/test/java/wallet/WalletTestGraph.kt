package wallet

import auth.awaitGid
import app.wallet.cache.WalletCache
import auth.AuthTestGraph
import auth.BearerRefreshTokenAuthenticator
import backend.stub.BackendStub
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import net.solbeno.glaad.api.wallet.usecase.RefreshWalletBalanceUseCase
import network.AppJson
import network.OkHttpClientProvider
import network.logging.DefaultHeaderInterceptor
import okhttp3.MediaType.Companion.toMediaType
import result.mapping.ApiResultConverterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import wallet2.WalletApi
import wallet2.WalletRepository

/** The wallet objects joined as the app joins them, on the auth graph, against the backend stand-in. */
class WalletTestGraph(val auth: AuthTestGraph = AuthTestGraph()) {
    val converters = listOf(AppJson.asConverterFactory("application/json".toMediaType()))
    val callAdapters = listOf(ApiResultConverterFactory())
    val authenticator = BearerRefreshTokenAuthenticator(
        auth.authApi, auth.repository, auth.deviceIds, auth.gidResolver, auth.dispatchers,
    )
    val headers = DefaultHeaderInterceptor(auth.buildInfo)
    /** The requests this graph's wallet service sent, as "METHOD path": the app's own start calls the same stand-in. */
    val sent: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    private val countingClient = OkHttpClientProvider(auth.clientProvider.get().newBuilder().addInterceptor {
        sent += "${it.request().method} ${it.request().url.encodedPath}"
        it.proceed(it.request())
    }.build())
    val walletApi = flow<WalletApi?> {
        provideWalletServiceContinuation(
            BackendStub.baseUrl, converters, callAdapters, auth.gidResolver, auth.authApi,
            countingClient, authenticator, headers, this,
        )
    }.filterNotNull()
    val cache = WalletCache()
    val refreshWallet = RefreshWalletBalanceUseCase(WalletRepository(walletApi, auth.dispatchers), cache)

    /** Logs in anonymously; returns the wallet's owner on the backend stand-in. */
    suspend fun logIn(): String =
        auth.gidResolver.awaitGid().also { auth.authApi.logInWithCode(it) }
}
