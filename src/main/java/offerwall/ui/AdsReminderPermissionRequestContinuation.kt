/*
 * Records that the in-app rewarded-ad reminder prompt was answered, and, only if the user
 * accepted, tries to enable the rewarded-ad notification channel. Each outcome of that attempt
 * leads to one follow-up: handling the pending ad notification or emitting one effect to the UI.
 */
package offerwall.ui

import androidx.datastore.preferences.core.edit
import app.ads.datastore.SetAdNotificationPermissionRequestedEdit
import messaging.NotificationChannel2
import notifications.usecase.SetNotificationChannelEnabledUseCase.SetChannelResult
import offerwall.OfferwallAction

internal suspend fun OfferwallViewModel.onRespondToAdsReminderInAppPermissionRequest(
    userMakesyChoice: Boolean
) {
    // stores that the in-app permission request has been answered
    // Stored before the choice is checked, so a declined request still counts as answered.
    rememberAdNotificationPermissionRequested.datastore.datastore.edit(SetAdNotificationPermissionRequestedEdit(true))
    // A declined choice ends here, so no channel changes and no effect is emitted.
    if (userMakesyChoice) {
        when (setNotificationChannelEnabled(NotificationChannel2.REWARDED_AD, true)) {
            SetChannelResult.OK -> handlePendingAdNotification()
            SetChannelResult.REQUEST_SYSTEM_NOTIFICATIONS_PERMISSION -> effectChannel.emit(OfferwallAction.RequestSystemNotificationsPermission)
            // Settings open with a null channel for this result, but at the rewarded-ad channel
            // for NOT_ALLOWED_BY_USER.
            SetChannelResult.NOT_ALLOWED_BY_APP -> effectChannel.emit(OfferwallAction.ShowSystemNotificationsSettings(null))
            SetChannelResult.NOT_ALLOWED_BY_USER -> effectChannel.emit(OfferwallAction.ShowSystemNotificationsSettings(NotificationChannel2.REWARDED_AD))
        }
    }
}
