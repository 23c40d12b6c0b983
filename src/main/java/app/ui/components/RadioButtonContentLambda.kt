/*
 * Holds a fixed set of ghostSmallButton arguments in an object whose composable invoke renders
 * that button whenever it is called.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * All values are fixed at construction, so every invoke shows the same selected and enabled state;
 * a changed state needs a new instance.
 */
internal class RadioButtonContentLambda(
    private val modifier: Modifier,
    private val icon: ImageVector,
    private val onClick: () -> Unit,
    private val content: @Composable (RowScope.() -> Unit),
    private val selected: Boolean,
    private val enabled: Boolean,
    private val changed: Int,
    private val changed1: Int,
) {
    /**
     * The captured arguments are passed on to ghostSmallButton unchanged.
     */
    @Composable
    operator fun invoke() {
        ghostSmallButton(
            modifier = modifier,
            icon = icon,
            onClick = onClick,
            content = content,
            selected = selected,
            enabled = enabled,
        )
    }
}
