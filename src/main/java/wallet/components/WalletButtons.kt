/*
 * Defines large and medium primary buttons that show text and, when a badge is given and the
 * button is enabled, a TintedIcon built from the badge's count. TintedIcon passes the current
 * content color and the theme's primaryOrange as BadgeColors to WishCoinsCost. The large variant
 * fills the width and centers its label independently of the badge.
 */
package wallet.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import app.ads3.FormattedCount
import app.theme.WishCraftTheme
import app.ui.components.BadgeColors
import app.ui.components.primaryLargeButton
import app.ui.components.primaryMediumButton

@Composable
fun LargePrimarySimpleButton(
    modifier: Modifier = Modifier,
    badge: FormattedCount?,
    text: String,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    primaryLargeButton(
        modifier = modifier.fillMaxWidth(),
        onClick = onClick,
        content = {
            Box(modifier = Modifier.fillMaxWidth()) {
                // A disabled button never shows the badge, even when one is passed, so only the
                // label remains.
                if (badge != null && enabled) {
                    // As a Box child it overlaps the centered Row instead of pushing it aside, and
                    // the -22dp offset moves it left of the Box's start edge.
                    TintedIcon(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .offset(x = -22.dp),
                        iconRes = badge.count,
                    )
                }
                // Aligned in the Box on its own, so the label stays centered whether or not the
                // badge is shown.
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (icon != null) Icon(icon, null, Modifier.size(24.dp))
                    Text(text)
                }
            }
        },
        enabled = enabled,
    )
}

@Composable
fun MediumPrimarySimpleButton(
    modifier: Modifier = Modifier,
    badge: FormattedCount?,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    primaryMediumButton(
        modifier = modifier,
        onClick = onClick,
        content = {
            if (badge != null && enabled) {
                // Unlike the large variant, the badge sits inline before the text, with an 8dp
                // gap.
                TintedIcon(modifier = Modifier.padding(end = 8.dp), iconRes = badge.count)
            }
            Text(text)
        },
        enabled = enabled,
    )
}

@Composable
fun TintedIcon(modifier: Modifier = Modifier, iconRes: Int) {
    WishCoinsCost(
        modifier,
        iconRes,
        BadgeColors(
            LocalContentColor.current,
            WishCraftTheme.colorLocal.current.primaryOrange
        )
    )
}
