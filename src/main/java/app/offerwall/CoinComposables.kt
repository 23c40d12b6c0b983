/*
 * Building blocks for an offerwall screen in Compose: a fixed-height action button with an
 * optional dot on its corner, a rounded bordered item container, an icon-and-title row, and a coin
 * amount row built from a localized plural string. Colors come from an OfferwallItemColorScheme
 * that callers pass in, except for the title row, which reads LocalOfferwallColorScheme, so a
 * value must be provided there or a default must exist. Containers pass their color scheme down
 * through LocalContentColor, so icons and text inside them take that color unless they set their
 * own.
 */
package app.offerwall

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import app.ui.components.BadgeComponents.DefaultBadge
import net.solbeno.glaad.R
import java.text.NumberFormat

/**
 * disabledColors defaults to offerColors, so a disabled button looks the same as an enabled one
 * unless a separate scheme is passed; enabled = false then only stops clicks.
 */
@Composable
fun OfferButton(
    modifier: Modifier = Modifier,
    offerColors: OfferwallItemColorScheme,
    disabledColors: OfferwallItemColorScheme = offerColors,
    text: String,
    enabled: Boolean = true,
    showShadow: Boolean = false,
    onClick: () -> Unit,
) {
    Box(modifier = modifier) {
        Button(
            onClick = onClick,
            modifier = Modifier.height(36.dp),
            enabled = enabled,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = offerColors.buttonBackground,
                contentColor = offerColors.buttonContent,
                disabledContainerColor = disabledColors.buttonBackground,
                disabledContentColor = disabledColors.buttonContent,
            ),
            contentPadding = PaddingValues(horizontal = 20.dp),
        ) {
            Text(text = text)
        }

        // The dot is a DefaultBadge drawn over the button, not a shadow on the button itself.
        if (showShadow) {
            // The 12dp badge sits at the Box's top-end corner and is moved 4dp right and 4dp up in
            // graphicsLayer. Because that offset applies only when drawing, the Box keeps the
            // button's size and the badge hangs over the corner.
            DefaultBadge(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(12.dp)
                    .graphicsLayer {
                        translationX = 4.dp.toPx()
                        translationY = (-4).dp.toPx()
                    }
                    .shadow(
                        elevation = 4.dp,
                        shape = CircleShape,
                    )
            )
        }
    }
}

@Composable
fun ColoredContainer(
    modifier: Modifier = Modifier,
    colors: OfferwallItemColorScheme,
    content: @Composable BoxScope.() -> Unit,
) {
    // The same shape is used for both the clip and the border, so their corners line up.
    val shape = RoundedCornerShape(12.dp)

    // Order matters: clip comes first, so the plain RectangleShape background still gets rounded
    // corners; the 2dp border is drawn over the full rounded area; padding comes last, so only the
    // content is inset 16dp while the fill and border reach the edges.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(72.dp)
            .clip(shape)
            .background(colors.itemBackground, RectangleShape)
            .border(2.dp, colors.border, shape)
            .padding(horizontal = 16.dp)
    ) {
        // Text and Icon in content default to itemContent unless they set their own color.
        CompositionLocalProvider(LocalContentColor provides colors.itemContent) {
            content()
        }
    }
}

@Composable
fun IconWithTitle(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    title: String,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompositionLocalProvider(
            LocalContentColor provides LocalOfferwallColorScheme.current.sectionTitleColor
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            Text(text = title, style = WishCraftTheme.typographyLocal.current.labelMedium)
        }
    }
}

@Composable
fun CoinAmountRow(
    modifier: Modifier = Modifier,
    amount: Int,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.coin),
            contentDescription = stringResource(R.string.content_description_wishcoins_cost),
            modifier = Modifier.size(24.dp),
        )

        val context = LocalContext.current
        val baseStyle = WishCraftTheme.typographyLocal.current.titleLarge
        // The plural text is split around its %d placeholder so that the number can be styled on its own.
        val parts = context.resources.getQuantityString(R.plurals.coins_amount, amount).split("%d")
        // For a plural such as "%d coins", split gives ["", " coins"], so the result is "", then
        // the number, then " coins". If there is no %d, parts has one element, the first append is
        // skipped and the whole text follows the number.
        Text(
            text = buildAnnotatedString {
                if (parts.size > 1) {
                    append(parts.first())
                }
                // The number uses titleLarge on top of the Text's titleMedium, so it stands out
                // from the words around it.
                withStyle(baseStyle.toSpanStyle()) {
                    // Uses the device's default locale, so 1234 becomes "1,234" in English
                    // formatting.
                    append(NumberFormat.getNumberInstance().format(amount))
                }
                append(parts.last())
            },
            style = WishCraftTheme.typographyLocal.current.titleMedium,
        )
    }
}
