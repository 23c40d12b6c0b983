/*
 * Refreshes the enabled channels first, then handles the pending ad notification.
 */
package offerwall.ui

internal suspend fun OfferwallViewModel.onGrantSystemNotificationsPermission() {
    systemNotificationsManager.refreshEnabledChannels()
    handlePendingAdNotification()
}
