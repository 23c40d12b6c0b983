/*
 * Turns each preferences snapshot into the list of notification channels whose enabled flag is set
 * or missing, in the declaration order of the NotificationChannel2 entries.
 */
package notification.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import messaging.NotificationChannel2

class EnabledChannelsFlow(
    private val upstream: Flow<Preferences>,
    private val store: NotificationsSettingsDatastore,
) : Flow<@JvmSuppressWildcards List<NotificationChannel2>> {
    override suspend fun collect(collector: FlowCollector<List<NotificationChannel2>>) {
        upstream.collect(
            object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    collector
                        .emit(
                            NotificationChannel2
                                .entries
                                .filter { channel ->
                                    val key =
                                        when (channel) {
                                            NotificationChannel2.GENERAL -> store.generalEnabledKey
                                            NotificationChannel2.REWARDED_AD -> store.rvEnabledKey
                                        }

                                    // settings are on by default
                                    value[key] ?: true
                                },
                        )
                }
            },
        )
    }
}
