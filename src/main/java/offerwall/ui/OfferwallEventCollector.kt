/*
 * Turns each OfferwallAction into a UI side effect. The effect is a toast, a notification
 * permission request through the launcher supplied by OfferwallBottomSheet, opening the channel
 * settings, raising the rationale dialog, or dismissing the sheet.
 */
package offerwall.ui

import android.Manifest
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import app.descriptor.NotificationHelper
import kotlinx.coroutines.flow.FlowCollector
import net.solbeno.glaad.R
import offerwall.OfferwallAction

class OfferwallEventCollector(
    private val context: Context,
    private val state: OfferwallStateHolder,
    private val launcher: ManagedActivityResultLauncher<String, Boolean>,
) : FlowCollector<OfferwallAction> {
    override suspend fun emit(value: OfferwallAction) {
        when (value) {
            is OfferwallAction.ShowGenericError -> {
                Toast.makeText(context, R.string.generic_error_message, Toast.LENGTH_LONG).show()
            }

            is OfferwallAction.RequestSystemNotificationsPermission -> {
                // The result returns to the launcher's callback in OfferwallBottomSheet, which
                // calls onRationaleShown only when permission is granted.
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }

            is OfferwallAction.RequestRewardedAdsNotificationPermission -> {
                // The sheet is dismissed before the rationale flag is set, and
                // OfferwallBottomSheet shows the dialog from that flag.
                state.onDismissOfferwall()
                state.isShowingAdsReminderRationaleState.value = true
            }

            is OfferwallAction.ShowSystemNotificationsSettings -> {
                with(NotificationHelper) { context.openChannelSettings(value.channel) }
            }

            is OfferwallAction.CloseOfferwall -> {
                state.onDismissOfferwall()
            }
        }
    }
}
