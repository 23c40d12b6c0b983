/*
 * Draws two brand graphics from vector resources: a full-width logo, and a footer row of text
 * followed by a small trademark mark. Both size each image by the vector's own default
 * width-to-height ratio, so the artwork keeps its shape. The logo scales with the available width,
 * while the footer mark scales with a text-sized height.
 */
package app.colorpicker

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.solbeno.glaad.R
import theme.LocalWishCraftColorScheme
import theme.LocalWishCraftTypography

@Composable
fun FullLogo(
    modifier: Modifier = Modifier
) {
    val image = ImageVector.vectorResource(R.drawable.full_logo)
    // Width is filled first and height comes from the ratio; e.g. a 200x50 default gives 4, so a
    // 320dp-wide slot yields an 80dp-tall logo.
    Image(
        imageVector = image,
        contentDescription = null,
        contentScale = ContentScale.Fit,
        alignment = Alignment.Center,
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(
                ratio = image.defaultWidth / image.defaultHeight,
                matchHeightConstraintsFirst = false,
            ),
    )
}

@Composable
fun PoweredByFooter(
    modifier: Modifier = Modifier,
    color: Color = LocalWishCraftColorScheme.current.primaryWhite,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        // Icon takes its tint from LocalContentColor by default, so this colors the mark; Text
        // also uses it unless its style sets a color.
        CompositionLocalProvider(
            LocalContentColor provides color,
        ) {
            Text(
                text = stringResource(R.string.powered_by),
                style = LocalWishCraftTypography.current.bodyMedium
            )
            val logo = ImageVector.vectorResource(R.drawable.company_name_tm)
            // The fixed height wins and width follows the ratio; at font scale 1, 10sp is 10dp
            // tall, so a 5:1 mark becomes 50dp wide.
            Icon(
                imageVector = logo,
                contentDescription = stringResource(R.string.company_name),
                modifier = Modifier
                    .padding(start = 6.dp)
                    // Logo height follows the 10sp text size
                    .height(with(LocalDensity.current) { 10.sp.toDp() })
                    .aspectRatio(
                        ratio = logo.defaultWidth / logo.defaultHeight,
                        matchHeightConstraintsFirst = true,
                    ),
            )
        }
    }
}
