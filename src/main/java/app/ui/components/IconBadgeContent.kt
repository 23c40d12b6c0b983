package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class IconBadgeContent(
    private val modifier: Modifier,
    private val icon: ImageVector,
    private val onClick: () -> Unit,
    private val content: @Composable RowScope.() -> Unit,
    private val enabled: Boolean,
    private val checked: Boolean
) {
    @Composable
    operator fun invoke() {
        // Every constructor value, including the row-scoped content and the checked (selected)
        // state, is forwarded unchanged to ghostLargeButton.
        ghostLargeButton(
            modifier = modifier,
            icon = icon,
            onClick = onClick,
            content = content,
            enabled = enabled,
            selected = checked,
        )
    }
}
