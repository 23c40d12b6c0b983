/*
 * Returns a composable slot that draws a Material3 Icon with this description, taking its modifier
 * only when the slot is invoked.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Each invocation can pass a different modifier for the same icon.
 */
@Composable
fun ContentDescribedIcon(icon: ImageVector, description: String): @Composable (Modifier) -> Unit =
    { iconModifier ->
        androidx.compose.material3.Icon(
            imageVector = icon, contentDescription = description,
            modifier = iconModifier
        ) }
