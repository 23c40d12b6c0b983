package dialogs

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.colorpicker.ConfirmDiscardDialog
import app.colorpicker.GenericErrorDialog
import app.colorpicker.cachedAnimatedLambda
import app.ui.animation.OverlayExitTransition

/** The dimmed full-screen overlay with a loading indicator, shown while isVisible. */
@Composable
fun LoadingOverlay(isVisible: Boolean) {
    AnimatedVisibility(
        visible = isVisible,
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(),
        exit = OverlayExitTransition,
        content = cachedAnimatedLambda,
    )
}

/** The generic error dialog; its OK button and dismissal both call onDismiss. */
@Composable
fun ErrorDialog(onDismiss: () -> Unit) = GenericErrorDialog(onAcknowledge = onDismiss)

/** Asks before leaving a screen with unsaved changes. */
@Composable
fun ExitConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) =
    ConfirmDiscardDialog(onConfirm = onConfirm, onDismiss = onDismiss)
