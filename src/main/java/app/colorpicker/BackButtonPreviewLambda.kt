package app.colorpicker

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable

/**
 * Preview of TopBarWithIcon with a back arrow, previewLambda as wallet indicator and buttonLambda as action button.
 */
val BackButtonPreviewLambda: @Composable () -> Unit =
    {
        TopBarWithIcon(
            vector = Icons.AutoMirrored.Filled.ArrowBack,
            navigateUp = NoOpDefaultAction,
            walletIndicator = previewLambda,
            actionButtons = buttonLambda,
        )
    }
