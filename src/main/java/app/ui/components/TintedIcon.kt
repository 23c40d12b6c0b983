/*
 * Returns a composable slot that draws a described Material3 Icon, taking its modifier when the
 * slot is invoked.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Building the slot draws nothing until it is called.
 */
@Composable
fun TintedIcon(icon: ImageVector, description: String): @Composable (Modifier) -> Unit =
    { iconModifier ->
        androidx.compose.material3.Icon(
            imageVector = icon, contentDescription = description,
            modifier = iconModifier
        ) }
