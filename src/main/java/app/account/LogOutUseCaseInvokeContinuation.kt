/*
 * Runs log-out in order: clears image selection, signs out of Google, resets wallet state, then
 * logs out through the auth API with the current gid.
 */
package app.account

import kotlinx.coroutines.flow.first
import app.wallet.WalletState
import image.selection.ImageSelectionState
import kotlinx.coroutines.flow.update

class LogOutUseCaseInvokeContinuation(
    private val useCase: LogOutUseCase,
) {

    suspend operator fun invoke() {

        useCase.userSession.selectedRatio.update { null }
        useCase.userSession.selectedParams.update {
            ImageSelectionState.SelectedImageParams()
        }

        useCase.googleLoginController.logOut()
        useCase.walletCache.walletState.value = WalletState.RefreshingWallet
        useCase.walletCache.isBusy.value = false

        // Suspends until the gid flow emits a first value.
        val newGid = useCase.gidResolver.getGidFlow().first()

        useCase.authApi.logOut(newGid.value)

    }
}
