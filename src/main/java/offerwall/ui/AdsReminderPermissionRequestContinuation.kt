package offerwall.ui

import androidx.datastore.preferences.core.edit
import app.ads.datastore.SetAdNotificationPermissionRequestedEdit
import messaging.NotificationChannel2
import notificationchannel.SetNotificationChannelEnabled.NotificationStates2
import offerwall.OfferwallAction

internal suspend fun OfferwallViewModel.onRespondToAdsReminderInAppPermissionRequest(
    userMakesyChoice: Boolean
) {
    // stores that the in-app permission request has been answered
    val preferences = adNotificationPermissionRequests.preferences
    // Stored before the choice is checked, so a declined request still counts as answered.
    with(preferences) { context.dataStore }.edit(SetAdNotificationPermissionRequestedEdit(true, null))
    if (userMakesyChoice) {
        // ENABLED proceeds. DISABLED asks for the system permission. Settings open for the
        // specific channel only when that channel exists but is disabled.
        when (setNotificationChannelEnabled.getAvailability(NotificationChannel2.REWARDED_ADS, true)) {
            NotificationStates2.ENABLED -> handlePendingAdNotification()
            NotificationStates2.DISABLED -> actions.emit(OfferwallAction.RequestSystemNotificationsPermission)
            NotificationStates2.NO_CHANNEL_FOR_TOPIC -> actions.emit(OfferwallAction.ShowSystemNotificationsSettings(null))
            NotificationStates2.CHANNEL_DISABLED -> actions.emit(OfferwallAction.ShowSystemNotificationsSettings(NotificationChannel2.REWARDED_ADS))
        }
    }
}
