/*
 * Defines two composable lambdas as top-level values: one for a lazy grid item and one drawn
 * inside a box.
 */
package app.preferences.picker

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme

/**
 * animateItem is available only through the LazyGridItemScope receiver, so ExplanationText
 * animates its placement changes within the grid.
 */
val gridItemContent: @Composable LazyGridItemScope.() -> Unit = {
    ExplanationText(Modifier.animateItem())
}

/**
 * Centers a fixed 24 dp check-circle icon in the enclosing box, tinted with the theme's
 * primaryOrange; a null description marks it decorative.
 */
val darkeningOverlayContent: @Composable BoxScope.() -> Unit = {
    Icon(
        imageVector = Icons.Filled.CheckCircle,
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .align(Alignment.Center),
        tint = WishCraftTheme.colors.primaryOrange
    )
}
