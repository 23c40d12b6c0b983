package app.colorpicker

import androidx.compose.runtime.Composable

/**
 * Preview of TopBar with a title, using toolbarIconsLambda for its action icons.
 */
val ToolbarPreviewLambda: @Composable () -> Unit =
    {
        TopBar(
            title = "Toolbar with Title",
            navigateUp = NoOpAction,
            actions = toolbarIconsLambda,
        )
    }
