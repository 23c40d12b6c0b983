/*
 * For each messaging token, follows the login-state flow and turns it into consecutive (previous,
 * current) state pairs. Each pair goes through an AutoRegisterTokenFunction bound to that token,
 * and its Unit results are re-emitted.
 */
package app.notifications.continuations

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import messaging.MessagingToken
import net.solbeno.glaad.features.notif.usecase.AutoRegisterDeviceForPushNotificationsUseCase
import auth.state.AuthState
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.runningFold

internal class FlatMapLatestFunction(
    private val owner: AutoRegisterDeviceForPushNotificationsUseCase,
) : suspend (FlowCollector<Unit>, MessagingToken) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector<Unit>, upstreamValue: MessagingToken) {
        val token = upstreamValue.value
        val authFlow = owner.authApi.getLoginState()
        val autoRegister = AutoRegisterTokenFunction(owner, token)
        // runningFold emits the null seed first, so states A then B give (null, A) and then (A,
        // B). filterNotNull drops the seed, so the first pair has no previous state.
        return flowCollector.emitAll(authFlow.runningFold(null as Pair<AuthState?, AuthState>?) { pair, state -> pair?.second to state }
            .filterNotNull().map(autoRegister))
    }
}
