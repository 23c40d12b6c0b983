/*
 * Adds a background to a modifier that fills the lower half with the theme's surfaceBlack color.
 * The draw callback is remembered per color, so it is rebuilt only when that color changes.
 */
package app.creator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import app.theme.LocalWishCraftColorScheme

internal object ComposedDrawBehindModifier {
    @Composable
    fun composedDrawBehind(modifier: Modifier): Modifier {
        val current = LocalWishCraftColorScheme.current
        val color = current.surfaceBlack
        return modifier.drawBehind(
            remember(color) { DrawBehindColor(color) },
        )
    }
}
