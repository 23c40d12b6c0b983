/*
 * Maps each Preferences snapshot to whether the notification permission has been requested,
 * reading the key held by OfferwallDatastore.
 */
package offerwall.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HasRequestedNotificationPermissionFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A missing key emits false, so every snapshot yields a Boolean even before the flag is
        // first written.
        upstream.collect { prefs ->
            collector.emit(
                prefs[OfferwallDatastore.notifPermissionRequestedKey] ?: false
            )
        }
    }
}
