/*
 * Bundles the services that logging out touches and hands itself to
 * LogOutUseCaseInvokeContinuation, which runs the actual steps in order.
 */
package app.account

import android.content.Context
import app.auth.deviceid.GidSource
import app.di.AppDependencies
import app.wallet.cache.WalletCache
import auth.AuthApi
import auth2.GoogleLoginController
import image.selection.ImageSelectionState

class LogOutUseCase(
    context: Context,
    val authApi: AuthApi,
    val userSession: ImageSelectionState,
    val googleLoginController: GoogleLoginController,
    val walletCache: WalletCache,
    val gidResolver: GidSource,
    val dispatchers: AppDependencies,
) {
    /**
     * Each call builds a fresh continuation, so no state carries over between log-outs.
     */
    suspend fun logOut() = LogOutUseCaseInvokeContinuation(this)()
}
