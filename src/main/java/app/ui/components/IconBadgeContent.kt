package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class IconBadgeContent(
    private val modifier: Modifier,
    private val icon: ImageVector,
    private val onClick: () -> Unit,
    private val content: @Composable RowScope.() -> Unit,
    private val enabled: Boolean,
    private val checked: Boolean
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // Both parameters are ignored; every constructor value, including the row-scoped content
        // and the checked state, is forwarded unchanged to ghostLargeButton.
        ghostLargeButton(
            modifier = modifier,
            icon = icon,
            onClick = onClick,
            content = content,
            enabled = enabled,
            checked = checked,
        )
    }
}
