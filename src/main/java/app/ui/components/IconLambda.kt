/*
 * Returns a composable slot that draws a described Material3 Icon, with the modifier supplied by
 * whoever invokes the slot.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Nothing is drawn until the returned lambda runs.
 */
@Composable
fun IconWithDescription(icon: ImageVector, description: String): @Composable (Modifier) -> Unit =
    { iconModifier -> androidx.compose.material3.Icon(
        imageVector = icon, contentDescription = description,
        modifier = iconModifier
    ) }
