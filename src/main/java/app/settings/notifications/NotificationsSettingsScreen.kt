/*
 * Shows a notification settings screen with one switch row per notification channel, driven by a
 * view model's state and its flow of one-off actions. NotificationsSettingsScreen gets the view
 * model, collects its enabled-channel state with lifecycle awareness, and passes that state, the
 * action flow and the callbacks to the private content composable. Switch changes go back to the
 * view model. The content collects the actions and either opens the system settings for one
 * channel or asks for the notification permission, reporting the answer back to the view model.
 */
package app.settings.notifications

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.colorpicker.TopBar
import app.theme.WishCraftTheme
import app.ui.components.SwitchWithCheckedIcon
import app.ui.compose.clickableWithSource as clickableNoRipple
import net.solbeno.glaad.R
import messaging.NotificationChannel2 as WishCraftNotificationChannel
import notificationssettings.NotificationSettingsAction
import notificationssettings.NotificationsSettingsUiState
import app.descriptor.NotificationHelper
import kotlinx.coroutines.flow.Flow

@Composable
private fun NotificationsSettingsContent(
    uiState: NotificationsSettingsUiState,
    events: Flow<NotificationSettingsAction>,
    onSetChannelEnabled: (WishCraftNotificationChannel, Boolean) -> Unit,
    onPermissionResult: (Boolean) -> Unit,
    navigateUp: (Boolean) -> Unit,
) {
    val context: Context = LocalContext.current
    // The launcher is registered during composition so that it exists before any action calls
    // launch. The granted or denied result goes straight to onPermissionResult.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = onPermissionResult,
    )

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            title = stringResource(R.string.notifications_settings),
            navigateUp = { navigateUp(true) },
        )

        // Rows follow the enum's declaration order. A channel missing from enabledChannels shows
        // as off.
        WishCraftNotificationChannel.entries.forEach { channel ->
            NotificationSwitchRow(
                title = stringResource(channel.title),
                subtitle = stringResource(channel.description),
                checked = channel in uiState.enabledChannels,
                onCheckedChange = { isChecked ->
                    onSetChannelEnabled(channel, isChecked)
                },
            )
        }
    }

    // Handles one-off actions emitted by the view model.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this collection starts once when the content enters composition and is
        // cancelled when it leaves.
        events.collect { action ->
            when (action) {
                is NotificationSettingsAction.OpenSystemNotificationSettings -> {
                    // The with block brings NotificationHelper's openChannelSettings extension
                    // into scope for the current context.
                    with(NotificationHelper) { context.openChannelSettings(action.channel) }
                }

                is NotificationSettingsAction.RequestSystemPermission -> {
                    // This asks for the Android runtime permission to post notifications.
                    permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                }
            }
        }
    }
}

@Composable
fun NotificationsSettingsScreen(
    viewModel: NotificationsSettingsViewModel = hiltViewModel(),
    navigateUp: (Boolean) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and the screen recomposes with each
    // new value.
    val uiState by viewModel.enabledChannels.collectAsStateWithLifecycle()

    NotificationsSettingsContent(
        uiState = uiState,
        events = viewModel.events,
        onSetChannelEnabled = viewModel::onSetNotificationChannelEnabled,
        onPermissionResult = viewModel::onReceiveRequestPermissionResult,
        navigateUp = navigateUp,
    )
}

@Composable
private fun NotificationSwitchRow(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The horizontal padding comes before clickableNoRipple, so the 16dp side margins do not
    // respond to taps. The top and end padding comes after it, so those areas do respond. A tap
    // sends the inverse of checked: a row showing true calls onCheckedChange(false).
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 88.dp)
            .padding(horizontal = 16.dp)
            .clickableNoRipple { onCheckedChange(!checked) }
            .padding(top = 12.dp, end = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all width the switch does not use, so long text wraps
        // instead of pushing the switch off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = WishCraftTheme.colorLocal.current.primaryWhite,
                style = WishCraftTheme.typographyLocal.current.bodyLarge,
            )
            Text(
                text = subtitle,
                color = WishCraftTheme.colorLocal.current.primaryWhite.copy(alpha = 0.6f),
                style = WishCraftTheme.typographyLocal.current.bodyMedium,
            )
        }

        // The switch and the row tap share one callback, so both paths reach the view model the
        // same way.
        SwitchWithCheckedIcon(
            checked = checked,
            onToggle = onCheckedChange,
        )
    }
}
