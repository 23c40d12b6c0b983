/*
 * Two public dialogs share one private builder that puts a SuggestionCard inside a Compose Dialog.
 * The cancelable flag decides whether a back press or an outside tap closes the dialog. InfoDialog
 * passes no dismiss text, while ConfirmDialog requires it.
 */
package app.ui.demo

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
private fun BaseDialog(
    title: String,
    message: String,
    confirmButtonText: String,
    cancelable: Boolean,
    onConfirmButtonClick: () -> Unit,
    dismissButtonText: String? = null,
    onDismiss: () -> Unit
) {
    // When cancelable is false, back presses and outside taps never call onDismissRequest, so
    // onDismiss runs only from the card's negative button.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = cancelable,
            dismissOnClickOutside = cancelable
        )
    ) {

        // The negative button and the dialog's dismiss request share onDismiss, so the caller
        // handles both the same way.
        SuggestionCard(
            modifier = Modifier,
            title = title,
            description = message,
            negativeButtonText = dismissButtonText,
            onNegativeButtonClick = onDismiss,
            onPositiveButtonClick = onConfirmButtonClick,
            positiveButtonText = confirmButtonText
        )

    }
}

/**
 * onConfirmButtonClick defaults to onDismiss, so without it the confirm button just closes the
 * dialog.
 */
@Composable
fun InfoDialog(
    title: String,
    message: String,
    buttonText: String,
    cancelable: Boolean = true,
    onDismiss: () -> Unit,
    onConfirmButtonClick: () -> Unit = onDismiss
) {
    // dismissButtonText is left out here, so BaseDialog receives null for the negative button
    // text.
    BaseDialog(
        title = title,
        message = message,
        confirmButtonText = buttonText,
        onConfirmButtonClick = onConfirmButtonClick,
        onDismiss = onDismiss,
        cancelable = cancelable
    )
}

@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmButtonText: String,
    dismissButtonText: String,
    cancelable: Boolean = true,
    onDismiss: () -> Unit,
    onConfirmButtonClick: () -> Unit
) {
    BaseDialog(
        title = title,
        message = message,
        confirmButtonText = confirmButtonText,
        dismissButtonText = dismissButtonText,
        onDismiss = onDismiss,
        onConfirmButtonClick = onConfirmButtonClick,
        cancelable = cancelable
    )
}
