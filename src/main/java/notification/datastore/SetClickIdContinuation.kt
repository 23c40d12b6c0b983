/*
 * Writes or clears the click id for one notification type inside a preferences edit.
 */
package notification.datastore

import androidx.datastore.preferences.core.MutablePreferences
import messaging.NotificationType

class SetClickIdContinuation(
    private val clickId: Int?,
    private val store: NotificationClicksDatastore,
    private val type: NotificationType,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        val key = store.keyOf(type)
        // Null removes the key instead of storing a value, so ClickIdFlow then emits null for this
        // type.
        if (clickId == null) {
            preferences.remove(key)
        } else {
            preferences[key] = clickId
        }
    }
}
