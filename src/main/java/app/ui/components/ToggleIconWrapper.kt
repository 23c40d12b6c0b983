/*
 * Returns a composable lambda that draws primaryMediumTextButton.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Arguments are positional, and enabled is passed before onClick and label, unlike this wrapper's
 * own order.
 */
@Composable
fun ToggleTextIconButton(
    modifier2: Modifier, icon: ImageVector, label: String,
    onClick: () -> Unit, enabled: Boolean ): @Composable () -> Unit = {
    primaryMediumTextButton(
        modifier2, icon, enabled, onClick, label
    )
}
