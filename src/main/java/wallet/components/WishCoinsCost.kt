/*
 * Shows a wish-coin price as a badge: the coin icon beside the amount in plain digits, labelled
 * with the cost string resource. Colors default to the theme's gray surface and white primary, and
 * callers can replace them through colors.
 */
package wallet.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.theme.WishCraftTheme
import app.ui.components.BadgeColors
import app.ui.components.BadgeComponents
import net.solbeno.glaad.R

@Composable
fun WishCoinsCost(
    modifier: Modifier = Modifier,
    amount: Int,
    colors: BadgeColors = BadgeColors(
        WishCraftTheme.colors.surfaceGray,
        WishCraftTheme.colors.primaryWhite,
    ),
) {
    BadgeComponents.BadgeWithText(
        modifier = modifier,
        icon = ImageVector.vectorResource(R.drawable.coin),
        label = stringResource(id = R.string.content_description_wishcoins_cost),
        colors = colors,
        text = amount.toString(),
    )
}
