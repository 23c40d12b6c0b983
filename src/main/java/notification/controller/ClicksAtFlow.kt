/*
 * Passes values from a state flow of notification-type sets to a collector only when a REWARDED_AD
 * click is pending in the registry. Each collection wraps the downstream collector in a
 * FilteringCollector. The registry's handledClicks set is shared state, so one pending click lets
 * exactly one upstream value through.
 */
package notification.controller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import messaging.NotificationType

class ClicksAtFlow(
    private val upstream: MutableStateFlow<Set<NotificationType>>,
    private val registry: NotificationClicksRegistry
) : Flow<Set<NotificationType>> {

    private val clickType = NotificationType.REWARDED_AD

    override suspend fun collect(collector: FlowCollector<Set<NotificationType>>) {
        upstream.collect(
            FilteringCollector(
                collector,
                registry,
                clickType
            )
        )
    }

    private class FilteringCollector(
        private val downstream: FlowCollector<Set<NotificationType>>,
        private val registry: NotificationClicksRegistry,
        private val clickType: NotificationType
    ) : FlowCollector<Set<NotificationType>> {
        // Consumes a pending click of clickType and emits only if one was pending
        override suspend fun emit(value: Set<NotificationType>) {
            // getAndUpdate removes the type atomically and returns the earlier set. Two emits
            // therefore cannot both use the same click. For example, with {REWARDED_AD} the first
            // emit passes and leaves {}, and the next emit is dropped.
            registry.handledClicks.getAndUpdate { clicks ->
                clicks - clickType
            }.let { clicksBeforeUpdate ->
                if (clicksBeforeUpdate.contains(clickType))
                    downstream.emit(value)
            }
        }
    }

}
