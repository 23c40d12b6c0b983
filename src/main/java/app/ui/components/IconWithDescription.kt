/*
 * Returns a composable slot that draws a Material3 Icon with the given description and the
 * modifier supplied at invocation.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A single icon can be placed with different modifiers.
 */
@Composable
fun DescribedButtonIcon(icon: ImageVector, description: String): @Composable (Modifier) -> Unit =
    { iconModifier ->
        androidx.compose.material3.Icon(
            imageVector = icon, contentDescription = description,
            modifier = iconModifier
        ) }
