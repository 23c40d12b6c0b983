/*
 * Draws one style tile that fills its box. It shows either a placeholder icon for the null "No
 * style" case or the style's cropped network thumbnail, then a transparent-to-dark gradient
 * overlay, then the name label at bottom-start. The order matters because later children in the
 * box draw on top, so the gradient darkens the image behind the white text.
 */
package style.picker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NotInterested
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import app.ui.compose.MirrorContentDraw
import androidx.compose.ui.layout.ContentScale
import app.ui.image.NetworkImage
import image.generation.model.ImageStyle2
import net.solbeno.glaad.R

@Composable
fun BoxScope.StyleThumbnail(
    style: ImageStyle2?,
) {
    val modifier = Modifier.fillMaxSize()
    // A null style draws the NotInterested icon on a dark background, passed through
    // MirrorContentDraw and inset by 12dp.
    if (style == null) {
        Icon(
            modifier = modifier.drawWithContent(MirrorContentDraw)
                .background(Color(0xFF1B1532), RectangleShape)
                .padding(12.dp),
            imageVector = Icons.Outlined.NotInterested,
            contentDescription = null,
            tint = Color(0xFFB9B1BB),
        )
    } else {
        NetworkImage(
            model = style.thumbnailImageUrl,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
    }
    // The gradient runs from transparent to 30% black along Brush.linearGradient's default
    // diagonal, top-left to bottom-right.
    Box(
        modifier = modifier
            .background(
                Brush.linearGradient(
                    0.0f to Color.Transparent,
                    1.0f to Color.Black.copy(alpha = 0.3f),
                )
            )
    )
    // A null style falls back to the localized no_style string.
    Text(
        text = style?.name ?: stringResource(R.string.no_style),
        modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(8.dp),
        color = WishCraftTheme.colors.primaryWhite,
        style = WishCraftTheme.typography.labelLarge,
    )
}
