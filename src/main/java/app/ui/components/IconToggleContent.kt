package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class IconToggleContent(
    private val modifier: Modifier,
    private val icon: ImageVector,
    private val label: String,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Every constructor value is passed unchanged to
        // ghostLargeTextButton, so this object only carries those arguments.
        ghostLargeTextButton(
            modifier = modifier,
            icon = icon,
            text = label,
            onClick = onClick,
            enabled = enabled,
        )
    }
}
