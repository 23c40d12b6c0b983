/*
 * Returns a composable lambda that draws DestructiveVectorIconButton.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * enabled and onClick are named, so their order in the callee does not matter; modifier2, icon and
 * label stay positional.
 */
@Composable
fun DestructiveIconButton(
    modifier2: Modifier, icon: ImageVector, label: String,
    onClick: () -> Unit, enabled: Boolean ): @Composable () -> Unit = {
    DestructiveVectorIconButton(modifier2, icon, label, enabled = enabled, onClick = onClick)
}
