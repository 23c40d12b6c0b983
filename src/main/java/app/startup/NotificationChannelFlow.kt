/*
 * Adapts a flow of enabled-channel state into a cold flow of completely enabled channel sets,
 * forwarding one set for each upstream value.
 */
package app.startup

import messaging.NotificationChannel2 as NotificationChannel
import notifications.channels.GetEnabledNotificationChannelsUseCase.EnabledNotificationChannels
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the enabled notification channel state to the set of completely enabled channels.
 */
internal class NotificationChannelFlow(
    private val source: Flow<EnabledNotificationChannels>,
) : Flow<Set<NotificationChannel>> {

    /**
     * Each call to collect starts a fresh collection of the source, and nothing is cached between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<Set<NotificationChannel>>) {
        source.collect(NotificationChannelCollector(collector))
    }

    internal class NotificationChannelCollector(
        private val downstream: FlowCollector<Set<NotificationChannel>>,
    ) : FlowCollector<EnabledNotificationChannels> {

        /**
         * Runs in the collector's coroutine, so a slow downstream suspends the source until it
         * returns.
         */
        override suspend fun emit(value: EnabledNotificationChannels) {
            downstream.emit(value.completelyEnabled)
        }
    }
}
