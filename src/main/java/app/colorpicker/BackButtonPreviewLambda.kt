package app.colorpicker

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable

/**
 * Preview of TopBarWithIcon with a back arrow, previewLambda as icon and buttonLambda as button.
 */
val BackButtonPreviewLambda: @Composable () -> Unit =
    {
        TopBarWithIcon(
            navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
            navigationIconAction = NoOpDefaultAction,
            icon = previewLambda,
            button = buttonLambda,
        )
    }
