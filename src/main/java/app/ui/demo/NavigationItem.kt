/*
 * Draws a clickable, full-width navigation row that is at least 48dp tall. The row holds an
 * optional leading icon, a title with an optional dimmer description, and trailing content
 * supplied by the caller. When enabled is false, the row takes no clicks and is drawn at 40% alpha
 * instead. Text styles come from NavigationItemTextStyles and default to the theme's labelLarge
 * and bodyMedium. Everything inside the row inherits the theme's white content color.
 */
package app.ui.demo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme

@Composable
fun NavigationItem(
    modifier: Modifier = Modifier,
    title: String,
    description: String? = null,
    icon: ImageVector? = null,
    textStyles: NavigationItemTextStyles = NavigationItemTextStyles(
        title = WishCraftTheme.typographyLocal.current.labelLarge,
        description = WishCraftTheme.typographyLocal.current.bodyMedium,
    ),
    enabled: Boolean = true,
    trailingContent: @Composable RowScope.() -> Unit = {},
    onClick: () -> Unit,
) {
    // Clipping to CircleShape before clickable keeps the press ripple inside the pill shape;
    // then() attaches either the click handler or the 0.4 alpha, never both.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clip(CircleShape)
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier.alpha(0.4f)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        CompositionLocalProvider(
            LocalContentColor provides WishCraftTheme.colorLocal.current.primaryWhite
        ) {
            // With a null icon nothing is emitted, so spacedBy adds no 12dp gap for it.
            icon?.let {
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )
            }

            // weight(1f) gives the text column all the width left over, which pushes
            // trailingContent to the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(title, style = textStyles.title)
                description?.let {
                    // copy sets the alpha to 0.6 rather than multiplying it, so the description is
                    // the inherited white at 60% opacity.
                    CompositionLocalProvider(
                        LocalContentColor provides LocalContentColor.current.copy(
                            alpha = 0.6f
                        )) {
                        Text(
                            text = it,
                            style = textStyles.description
                        )
                    }
                }
            }
            // This runs in RowScope after the weighted column, so callers can use Row modifiers,
            // and it inherits the white content color.
            trailingContent()
        }
    }
}
