/*
 * Draws a full-size box filled with a vertical gradient of the theme's primaryBlack, running from
 * topAlpha at the top edge to bottomAlpha at the bottom, with the content centred on top.
 */
package app.colorpicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import app.theme.WishCraftTheme

@Composable
fun GradientBox(
    modifier: Modifier = Modifier,
    topAlpha: Float = 0f,
    bottomAlpha: Float = 1f,
    content: @Composable BoxScope.() -> Unit = {}
) {
    val colors = WishCraftTheme.colorLocal.current

    // Stops at 0 and 1 span the whole height, so with the defaults the colour goes from fully
    // transparent at the top to opaque at the bottom.
    val gradient = Brush.verticalGradient(
        colorStops = arrayOf(
            0f to colors.primaryBlack.copy(alpha = topAlpha),
            1f to colors.primaryBlack.copy(alpha = bottomAlpha)
        )
    )

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(gradient),
        contentAlignment = Alignment.Center,
        content = content
    )
}
