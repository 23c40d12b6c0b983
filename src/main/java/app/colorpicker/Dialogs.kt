package app.colorpicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.demo.AppDialogs
import net.solbeno.glaad.R

/**
 * Same title as DiscardChangesDialog, but with the exit body and a stay-on-screen negative label.
 */
@Composable
fun ConfirmDiscardDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AppDialogs.ConfirmDialog(
        title = stringResource(R.string.discard_changes_dialog_title),
        msg = stringResource(R.string.discard_changes_and_exit_dialog_body),
        positiveText = stringResource(R.string.yes),
        negativeText = stringResource(R.string.no_stay),
        onDismiss = onDismiss,
        onClickPositive = onConfirm
    )
}

/**
 * onConfirm runs from the positive button, and onDismiss is handed to the dialog unchanged.
 */
@Composable
fun DiscardChangesDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AppDialogs.ConfirmDialog(
        title = stringResource(R.string.discard_changes_dialog_title),
        msg = stringResource(R.string.discard_changes_dialog_body),
        positiveText = stringResource(R.string.yes_discard),
        negativeText = stringResource(R.string.no),
        onDismiss = onDismiss,
        onClickPositive = onConfirm
    )
}

/**
 * Single-button dialog; onAcknowledge is the only action.
 */
@Composable
fun GenericErrorDialog(onAcknowledge: () -> Unit) {
    AppDialogs.InfoDialog(
        title = stringResource(R.string.generic_error_title),
        msg = stringResource(R.string.generic_error_message),
        positiveText = stringResource(R.string.ok),
        onClickPositive = onAcknowledge
    )
}

/**
 * Only the negative action calls onClickRetry; the positive button runs NoOpRetryAction.
 */
@Composable
fun RetryDialog(onClickRetry: () -> Unit) {
    AppDialogs.InfoDialog(
        title = "",
        msg = stringResource(R.string.servers_unreachable_message),
        positiveText = stringResource(R.string.retry),
        onClickPositive = NoOpRetryAction,
        onClickNegative = onClickRetry
    )
}

/**
 * Same single OK action as GenericErrorDialog, with wallet strings.
 */
@Composable
fun WalletErrorDialog(onAcknowledge: () -> Unit) {
    AppDialogs.InfoDialog(
        title = stringResource(R.string.wallet_error_title),
        msg = stringResource(R.string.wallet_error_message),
        positiveText = stringResource(R.string.ok),
        onClickPositive = onAcknowledge
    )
}
