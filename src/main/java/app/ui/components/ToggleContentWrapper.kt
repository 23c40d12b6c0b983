/*
 * Returns a composable lambda that draws primaryMediumButton with the icon and row content,
 * passing isToggled as its selected flag.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The button appears only where the caller invokes the lambda.
 */
@Composable
fun ToggleIconRowButton(
    modifier2: Modifier, icon: ImageVector,
    onClick: () -> Unit, enabled: Boolean, isToggled: Boolean, content: @Composable RowScope.() ->
    Unit ): @Composable () -> Unit = {
    primaryMediumButton(
        modifier2, icon,
        onClick = onClick,
        enabled = enabled,
        selected = isToggled,
        content = content
    )
}
