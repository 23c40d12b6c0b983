/*
 * Maps a Preferences flow to a Boolean flow that tells whether the notification permission was
 * requested. Each upstream snapshot passes through a private collector, and the upstream flow is
 * collected only when this flow is.
 */
package app.ads.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotificationPermissionRequestedFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NotificationPermissionRequestedCollector(collector))
    }

    private class NotificationPermissionRequestedCollector(
        private val downstream: FlowCollector<Boolean>,
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // An unset key counts as not requested.
            val requested = value[AdsDatastore.notifPermissionRequestedKey] ?: false
            downstream.emit(requested)
        }
    }
}
