/*
 * Carries out one channel toggle for NotificationsSettingsViewModel and turns the use case result
 * into a screen action emitted on the view model's events flow.
 */
package app.settings.notifications

import messaging.NotificationChannel
import notifications.usecase.SetNotificationChannelEnabledUseCase.SetChannelResult
import notificationssettings.NotificationSettingsAction

class SetNotificationChannelEnabledJob(
    private val viewModel: NotificationsSettingsViewModel,
    private val channel: NotificationChannel,
    private val enabled: Boolean,
) {

    /**
     * Suspends until the use case returns and, when an action is emitted, until the subscribers of
     * events receive it.
     */
    suspend operator fun invoke() {
        // OK emits nothing; NOT_ALLOWED_BY_APP opens the general system settings with a null
        // channel, NOT_ALLOWED_BY_USER opens this channel's settings, and the permission result
        // asks the screen to request the system permission.
        when (viewModel.setChannelEnabled(channel, enabled)) {
            SetChannelResult.OK -> Unit
            SetChannelResult.NOT_ALLOWED_BY_APP -> viewModel.events.emit(
                NotificationSettingsAction.OpenSystemNotificationSettings(null),
            )
            SetChannelResult.NOT_ALLOWED_BY_USER -> viewModel.events.emit(
                NotificationSettingsAction.OpenSystemNotificationSettings(channel),
            )
            SetChannelResult.REQUEST_SYSTEM_NOTIFICATIONS_PERMISSION -> viewModel.events.emit(
                NotificationSettingsAction.RequestSystemPermission,
            )
        }
    }
}
