/*
 * Groups small Material 3 badge composables that mostly share the theme's gray-and-white palette,
 * with SmallCountBadge using orange and DefaultBadge red. BadgeWithText wraps a string in Text and
 * passes it to BadgeWithIcon, which lays out a 16 dp icon followed by caller content inside a 24
 * dp tall Badge under a bodySmall text style. The count badges either cap the number or delegate
 * it, and IconBadge draws a standalone circular icon without using Badge.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme

object BadgeComponents {

    /**
     * The default colors are read from the theme's composition local at each call, so they follow
     * whichever theme encloses the caller; a null label leaves the icon without an accessibility
     * description.
     */
    @Composable
    fun BadgeWithIcon(
        modifier: Modifier = Modifier,
        icon: ImageVector,
        label: String?,
        colors: BadgeColors = BadgeColors(
            containerColor = WishCraftTheme.colorLocal.current.surfaceGray,
            contentColor = WishCraftTheme.colorLocal.current.primaryWhite
        ),
        content: @Composable RowScope.() -> Unit
    ) {
        Badge(
            modifier = modifier.height(24.dp),
            containerColor = colors.containerColor,
            contentColor = colors.contentColor
        ) {
            // Text placed in content inherits bodySmall through LocalTextStyle unless it sets its
            // own style; the icon comes first, and its 1 dp end padding keeps it off the content.
            CompositionLocalProvider(LocalTextStyle provides WishCraftTheme.typographyLocal.current.bodySmall) {
                Icon(
                    imageVector = icon,
                    contentDescription = label,
                    modifier = Modifier
                        .padding(end = 1.dp)
                        .size(16.dp)
                )
                content()
            }
        }
    }

    @Composable
    fun BadgeWithText(
        modifier: Modifier = Modifier,
        icon: ImageVector,
        label: String?,
        colors: BadgeColors = BadgeColors(
            containerColor = WishCraftTheme.colorLocal.current.surfaceGray,
            contentColor = WishCraftTheme.colorLocal.current.primaryWhite
        ),
        text: String
    ) {
        // The string is wrapped in Text so it picks up the bodySmall style that BadgeWithIcon
        // provides.
        BadgeWithIcon(modifier, icon, label, colors) {
            Text(text)
        }
    }

    @Composable
    fun IconBadge(
        modifier: Modifier = Modifier,
        icon: ImageVector,
        label: String?
    ) {
        // Clip comes before background, so the rectangular fill is cut to a 24 dp circle; the 4 dp
        // padding applied afterwards leaves a 16 dp glyph inside it.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(
                    color = WishCraftTheme.colorLocal.current.surfaceGray,
                    shape = RectangleShape
                )
                .padding(4.dp),
            tint = WishCraftTheme.colorLocal.current.primaryWhite
        )
    }

    @Composable
    fun CountBadge(count: Int, modifier: Modifier = Modifier) {
        Badge(
            modifier = modifier.size(24.dp),
            containerColor = WishCraftTheme.colorLocal.current.surfaceGray,
            contentColor = WishCraftTheme.colorLocal.current.primaryWhite
        ) {
            // Counts above 9 collapse to "9+" so the text fits the fixed 24 dp badge, e.g. 12
            // shows "9+" and 9 shows "9"; zero and negative counts print as they are.
            Text(
                text = if (count > 9) "9+" else count.toString(),
            )
        }
    }

    @Composable
    fun SmallCountBadge(count: Int, modifier: Modifier = Modifier) {
        Badge(
            modifier = modifier.size(16.dp),
            containerColor = WishCraftTheme.colorLocal.current.primaryOrange,
            contentColor = WishCraftTheme.colorLocal.current.primaryBlack
        ) {
            // Unlike CountBadge, the number is handed to BadgeCount rather than formatted here.
            BadgeCount(count)
        }
    }

    @Composable
    fun DefaultBadge(modifier: Modifier = Modifier) {
        // With no content lambda, the Badge renders as a small red dot at Material 3's default
        // size, taking only the caller's modifier.
        Badge(
            modifier = modifier,
            containerColor = WishCraftTheme.colorLocal.current.semanticRed
        )
    }
}
