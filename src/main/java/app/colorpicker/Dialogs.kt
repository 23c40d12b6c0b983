/*
 * Wraps the shared ConfirmDialog and InfoDialog composables with fixed string resources for
 * discard, generic error, retry and wallet error prompts. Each wrapper looks up its texts with
 * stringResource and forwards the caller's callbacks to the dialog. The only exception is
 * RetryDialog, which supplies its own do-nothing dismissal action.
 */
package app.colorpicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.demo.ConfirmDialog
import app.ui.demo.InfoDialog
import net.solbeno.glaad.R

@Composable
fun ConfirmDiscardDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // The body and dismiss label come from the "and exit" and "no, stay" resources, which pair
    // this prompt with leaving the screen.
    ConfirmDialog(
        title = stringResource(R.string.discard_changes_dialog_title),
        message = stringResource(R.string.discard_changes_and_exit_dialog_body),
        confirmButtonText = stringResource(R.string.yes),
        dismissButtonText = stringResource(R.string.no_stay),
        onDismiss = onDismiss,
        onConfirmButtonClick = onConfirm
    )
}

@Composable
fun DiscardChangesDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Same title as ConfirmDiscardDialog; only the body and the two button labels differ.
    ConfirmDialog(
        title = stringResource(R.string.discard_changes_dialog_title),
        message = stringResource(R.string.discard_changes_dialog_body),
        confirmButtonText = stringResource(R.string.yes_discard),
        dismissButtonText = stringResource(R.string.no),
        onDismiss = onDismiss,
        onConfirmButtonClick = onConfirm
    )
}

@Composable
fun GenericErrorDialog(onAcknowledge: () -> Unit) {
    // onAcknowledge is passed only as onDismiss, so no separate confirm handler is given here.
    InfoDialog(
        title = stringResource(R.string.generic_error_title),
        message = stringResource(R.string.generic_error_message),
        buttonText = stringResource(R.string.ok),
        onDismiss = onAcknowledge
    )
}

/**
 * The Retry button calls onClickRetry; dismissing the dialog runs NoOpRetryAction.
 */
@Composable
fun RetryDialog(onClickRetry: () -> Unit) {
    // Unlike the other info dialogs, this one also passes a confirm handler, and the caller gets
    // no signal when the dialog is dismissed.
    InfoDialog(
        title = "",
        message = stringResource(R.string.servers_unreachable_message),
        buttonText = stringResource(R.string.retry),
        onConfirmButtonClick = onClickRetry,
        onDismiss = NoOpRetryAction
    )
}

@Composable
fun WalletErrorDialog(onAcknowledge: () -> Unit) {
    // Built the same way as GenericErrorDialog, with wallet-specific title and message resources.
    InfoDialog(
        title = stringResource(R.string.wallet_error_title),
        message = stringResource(R.string.wallet_error_message),
        buttonText = stringResource(R.string.ok),
        onDismiss = onAcknowledge
    )
}
