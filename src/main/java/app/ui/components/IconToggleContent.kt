package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class IconToggleContent(
    private val modifier: Modifier,
    private val icon: ImageVector,
    private val label: String,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // Both parameters are ignored; every constructor value is passed unchanged to
        // ghostLargeTextButton, so this object only carries those arguments.
        ghostLargeTextButton(
            modifier = modifier,
            icon = icon,
            label = label,
            onClick = onClick,
            enabled = enabled,
        )
    }
}
