package app.colorpicker

import androidx.compose.runtime.Composable

/**
 * Preview of ToolbarWithTitle using toolbarIconsLambda for its action icons.
 */
val ToolbarPreviewLambda: @Composable () -> Unit =
    {
        ToolbarWithTitle(
            title = "Toolbar with Title",
            navigationIconAction = NoOpAction,
            actionIconsContent = toolbarIconsLambda,
        )
    }
