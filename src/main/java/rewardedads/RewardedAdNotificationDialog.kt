/*
 * Composes a confirm dialog that asks the user to enable rewarded ad notifications, and only while
 * enabled is true. Each button path calls onDismiss first and then reports the choice: true from
 * the grant button, false from the dismiss path.
 */
package rewardedads

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.demo.ConfirmDialog
import net.solbeno.glaad.R

@Composable
fun show(enabled: Boolean, onDismiss: () -> Unit, onInAppPermissionResponse: (Boolean) -> Unit) {
    if (enabled) {
        ConfirmDialog(
            title = stringResource(R.string.enable_rewarded_ad_notifications_title),
            message = stringResource(R.string.enable_rewarded_ad_notifications_message),
            confirmButtonText = stringResource(R.string.enable_rewarded_ad_notifications_grant),
            dismissButtonText = stringResource(R.string.maybe_later),
            cancelable = false,
            onConfirmButtonClick = {
                onDismiss()
                onInAppPermissionResponse(true)
            },
            onDismiss = {
                onDismiss()
                onInAppPermissionResponse(false)
            }
        )
    }
}
