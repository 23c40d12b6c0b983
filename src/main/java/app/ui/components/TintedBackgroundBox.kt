/*
 * Draws a divider as an empty Box whose size and fill come only from its modifier chain.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme

/**
 * Full-width 1dp line filled with the theme color at 10% alpha.
 */
@Composable
fun BackgroundBox(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so padding it adds insets the line and any width it sets
    // bounds the following fillMaxWidth; the tint is read from the theme's composition local.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(
                color = WishCraftTheme.colorLocal.current.primaryWhite.copy(alpha = 0.1f),
                shape = RectangleShape
            )
    )
}
