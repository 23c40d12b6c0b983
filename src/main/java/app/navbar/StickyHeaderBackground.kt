/*
 * Draws the tab bar for the sticky header on a rectangular background in the theme's surfaceBlack
 * color. Its tabs come from StyleSingletons, which renders the single selected Styles tab.
 */
package app.navbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.theme.WishCraftTheme
import app.ui.components.TabBar

@Composable
internal fun StickyHeaderBackground(scope: BoxScope) {
    scope.run {
        // The colors are read from the theme within this composition, so the background follows
        // the active theme.
        val colors = WishCraftTheme.colors
        TabBar(
            modifier = Modifier.background(colors.surfaceBlack, RectangleShape),
            tabs = StyleSingletons.StyleBoxLambda
        )
    }
}
