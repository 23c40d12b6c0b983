/*
 * Draws a bottom-bar tab icon with no content description. The icon comes either directly from a
 * vector or from a drawable resource id. When the tab's kind equals the given promoted kind, a
 * default badge sits at the icon's top-end corner, nudged 4 dp right by ItemOffsetLayer.
 */
package app.nav.primary

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import navigation.NavigationScreen
import navigation.ScreenIcon
import navigation.ScreenKind
import app.ui.components.BadgeComponents

@Composable
fun NavItemIcon(item: NavigationScreen, state: ScreenKind?) {
    Box {
        Icon(
            imageVector = when (val screenIcon = item.icon) {
                is ScreenIcon.Standard -> screenIcon.imageVector
                is ScreenIcon.Resource -> ImageVector.vectorResource(screenIcon.resId)
            },
            contentDescription = null
        )
        // A null state never matches because item.type is non-null, so no tab gets a badge.
        if (item.type == state) {
            BadgeComponents.DefaultBadge(
                Modifier
                    .align(Alignment.TopEnd)
                    .graphicsLayer(ItemOffsetLayer),
            )
        }
    }
}
