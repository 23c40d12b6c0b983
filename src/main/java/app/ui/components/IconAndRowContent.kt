/*
 * Draws an optional leading icon and then the caller's content inside a Row, sizing the icon from
 * the button size.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import buttons.ButtonSize

@Composable
fun RowScope.IconAndRowContent(icon : ImageVector?, iconSize : ButtonSize, content : @Composable RowScope.() -> Unit) {
    // Optional leading icon, sized by the button size
    if (icon != null) {
        // A null contentDescription makes accessibility services skip the icon.
        androidx.compose.material3.Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .padding(end = 8.dp)
                .size(
                    when (iconSize) {
                        // SMALL maps to 16dp; there is no else branch, so a new ButtonSize value
                        // must be handled here.
                        ButtonSize.SMALL -> 16.dp
                        ButtonSize.MEDIUM, ButtonSize.LARGE -> 24.dp
                    }
                )
        )
    }
    // With a null icon, content starts at the row's start.
    content()
}
