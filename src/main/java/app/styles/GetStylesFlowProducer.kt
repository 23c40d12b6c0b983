package app.styles

import kotlinx.coroutines.flow.first
import auth.state.AuthState
import kotlinx.coroutines.flow.FlowCollector
import net.solbeno.glaad.features.style.usecase.GetStylesUseCase

class GetStylesFlowProducer<T>(private val collector: FlowCollector<T>, private val useCase: GetStylesUseCase) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        // Wait until the user is no longer logged out before loading styles
        useCase.authApi.getLoginState().first { it !is AuthState.LoggedOut }
        val styles = useCase.fetchStyles()
        // The cast to T is unchecked. A mismatched T fails only later, where the collector uses
        // the value.
        collector.emit(styles as T)
    }
}
