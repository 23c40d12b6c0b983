/*
 * Reacts to one auth state: logged-in triggers the use case's refresh, and any other state clears
 * the session's selected ratio to null.
 */
package app.account

import auth.state.AuthState
import kotlinx.coroutines.flow.update
import net.solbeno.glaad.data.usecase.AutoRefreshAccountDetailsUseCase

class AutoRefreshAccountDetailsCollector(
    private val useCase: AutoRefreshAccountDetailsUseCase,
) {

    suspend operator fun invoke(it: AuthState) {
        if (it is AuthState.LoggedIn) {
            useCase.refresh()
        } else {
            useCase.userSession.selectedRatio.update { null }
        }
    }
}
