/*
 * Suspends until the data-consent flow first emits true, using AwaitTosFunction as the predicate.
 * The collector is never emitted to, so downstream receives no values.
 */
package app.notifications.continuations

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.features.notif.usecase.AutoRegisterDeviceForPushNotificationsUseCase

internal class InvokeFunction(
    private val owner: AutoRegisterDeviceForPushNotificationsUseCase,
) : suspend (FlowCollector<Boolean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>) {
        // Waits until the terms of service are accepted
        owner.consentDatastore.getDataConsent().first(AwaitTosFunction())
    }
}
