package notification.controller

import android.os.Bundle
import androidx.datastore.preferences.core.edit
import app.logging.Logger2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import messaging.NotificationType
import notification.datastore.ClickIdFlow
import notification.datastore.NotificationClicksDatastore
import notification.datastore.SetClickIdContinuation
import java.util.Random

/**
 * Each click is matched by a random ID kept both in the datastore and in the intent extras; it
 * counts only while both IDs agree.
 */
class NotificationClicksRegistry(
    private val datastore: NotificationClicksDatastore
) {
    // Notification types whose click has been detected but not yet consumed
    val handledClicks = MutableStateFlow(emptySet<NotificationType>())

    suspend fun addClickMetadataToBundle(
        intentExtras: Bundle,
        notificationType: NotificationType
    ) {
        // Zero is reserved for a missing click ID
        var clickId: Int
        // nextInt can return any Int, including negatives; only zero is drawn again.
        do {
            clickId = (Random()).nextInt()
        } while (clickId == 0)
        // This overwrites the stored ID for the type, so only the most recently prepared bundle
        // will still match.
        datastore.getPreferences().edit(SetClickIdContinuation(clickId, datastore, notificationType))

        intentExtras.putInt("notification_click_id", clickId)
    }

    suspend fun checkClickInBundle(
        intentExtras: Bundle,
        notificationType: NotificationType
    ) {
        // If clickId hasn't been found in the bundle, it wasn't passed to the new intent
        val clickId = intentExtras.getInt("notification_click_id", 0)
        // Zero is reserved for the case when a click does not exist
        if (clickId == 0) return

        // A missing or different stored click ID means this click has already been handled
        val storedClickId = ClickIdFlow(
            datastore.getPreferences().data,
            datastore,
            notificationType
        ).first()

        if (storedClickId == null || storedClickId!= clickId) {
            Logger2.log("Click detected in the bundle has been handled (notification type: $notificationType)")
            return
        }

        Logger2.log("Detected an  unhandled click (notification type $notificationType).")
        // Clearing the stored ID first makes any later check of this same bundle find null and
        // stop.
        datastore.getPreferences().edit(SetClickIdContinuation(null, datastore, notificationType))

        // Remove the click ID from the bundle
        intentExtras.remove("notification_click_id")

        // Mark the click as detected in the registry
        handledClicks.update { set ->
            set + notificationType
        }
    }
}
