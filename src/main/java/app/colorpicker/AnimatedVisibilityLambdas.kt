/*
 * One shared overlay for an AnimatedVisibility scope: it fills all available space with the
 * theme's black surface at 80% opacity and centers a loading indicator over it.
 */
package app.colorpicker

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.theme.WishCraftTheme
import app.ui.components.LoadingIndicator

/**
 * A top-level value, so the same lambda instance is passed on every recomposition.
 */
val cachedAnimatedLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    val palette = WishCraftTheme.colorLocal.current
    Box(
        Modifier.fillMaxSize().background(
            palette.surfaceBlack.copy(alpha = 0.8f),
            shape = RectangleShape
        )
    ) {
        LoadingIndicator(modifier = Modifier.align(Alignment.Center))
    }
}
