/*
 * Turns each preferences snapshot from the upstream flow into the click id stored under one
 * notification type's key, and emits null when that key is absent.
 */
package notification.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import messaging.NotificationType

class ClickIdFlow(
    private val upstream: Flow<Preferences>,
    private val store: NotificationClicksDatastore,
    private val type: NotificationType,
) : Flow<@JvmSuppressWildcards Int??> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(
            object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    // Equal values are emitted again for each snapshot, since nothing here filters
                    // duplicates.
                    collector.emit(value[store.keyOf(type)])
                }
            },
        )
    }
}
