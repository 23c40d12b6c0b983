package app.account

import a9.u
import app.wallet.WalletState
import image.selection.ImageSelectionState
import kotlinx.coroutines.flow.update

class LogOutUseCaseInvokeContinuation(
    private val useCase: LogOutUseCase,
) {

    suspend operator fun invoke() {

        // Image selection is reset first, so no earlier choice outlives the session.
        useCase.userSession.selectedRatio.update { null }
        useCase.userSession.selectedParams.update {
            ImageSelectionState.SelectedImageParams(0)
        }

        useCase.googleLoginController.logOut()
        useCase.walletCache.walletState.value = WalletState.Refreshing
        useCase.walletCache.isBusy.value = false

        // The gid is read after local state is reset; that value goes to the logout request.
        val newGid = useCase.gidResolver.gidFlow.u()

        useCase.authApi.logOut(newGid.value)

    }
}
