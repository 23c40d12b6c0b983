/*
 * Returns a composable lambda that draws ghostMediumTintedButton with the icon and row content,
 * mapping isToggled to selected.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * All arguments after modifier2 are named, so only modifier2 relies on position.
 */
@Composable
fun ToggleIconButton(
    modifier2: Modifier, icon: ImageVector,
    onClick: () -> Unit, enabled: Boolean, isToggled: Boolean, content: @Composable RowScope.() -> Unit ): @Composable () ->
    Unit = {
    ghostMediumTintedButton(
        modifier2, icon = icon, onClick = onClick,
        enabled = enabled,
        selected = isToggled,
        content = content
    ) }
