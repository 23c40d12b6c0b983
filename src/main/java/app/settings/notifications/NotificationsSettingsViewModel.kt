/*
 * Backs the notifications settings screen: it derives a UI state from the enabled channels, hands
 * each channel toggle to a SetNotificationChannelEnabledJob, and asks the system manager to
 * refresh channels after a permission result. One-off screen actions, such as opening system
 * settings or requesting permission, go out through the events flow, which the job writes to.
 */
package app.settings.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import messaging.NotificationChannel
import notification.controller.SystemNotificationsManager
import notifications.channels.GetEnabledNotificationChannelsUseCase
import notifications.usecase.SetNotificationChannelEnabledUseCase
import notificationssettings.NotificationSettingsAction
import notificationssettings.NotificationsSettingsUiState

class NotificationsSettingsViewModel(
    getEnabledChannels: GetEnabledNotificationChannelsUseCase,
    val setChannelEnabled: SetNotificationChannelEnabledUseCase,
    val systemNotificationsManager: SystemNotificationsManager,
) : ViewModel() {

    /**
     * Shared eagerly in viewModelScope, so collection starts at creation; until the first item
     * arrives the state is the default NotificationsSettingsUiState(). Only completelyEnabled is
     * carried over.
     */
    val enabledChannels: StateFlow<NotificationsSettingsUiState> = getEnabledChannels()
        .map { enabledChannels -> NotificationsSettingsUiState(enabledChannels.completelyEnabled) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, NotificationsSettingsUiState())

    /**
     * No replay and no buffer: emit suspends until every current subscriber takes the action, and
     * an action emitted while nothing subscribes is dropped.
     */
    val events =
        MutableSharedFlow<NotificationSettingsAction>()

    fun onSetNotificationChannelEnabled(channel: NotificationChannel, enabled: Boolean) {
        // Each toggle runs in its own coroutine, so several toggles may be in flight at once and
        // finish in any order.
        viewModelScope.launch { SetNotificationChannelEnabledJob(this@NotificationsSettingsViewModel, channel, enabled)() }
    }

    /** After the system permission dialog, the channels' system state is read again. */
    fun onReceiveRequestPermissionResult(granted: Boolean) {
        viewModelScope.launch { systemNotificationsManager.refreshEnabledChannels() }
    }
}
