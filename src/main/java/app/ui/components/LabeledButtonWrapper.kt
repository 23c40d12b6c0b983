/*
 * Returns a composable lambda that draws GhostVectorIconButton.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * modifier2, icon and label are positional, while enabled and onClick are passed by name.
 */
@Composable
fun LabeledIconButton(
    modifier2: Modifier, icon: ImageVector, label: String,
    onClick: () -> Unit, enabled: Boolean ): @Composable () -> Unit = {
    GhostVectorIconButton(
        modifier2, icon, label, enabled = enabled, onClick = onClick
    )
}
