/*
 * Holds fixed button parameters in an object whose invoke operator renders primaryLargeTextButton
 * with them, so an instance can be called like a composable function, for example block().
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class BadgeRecomposeBlock(
    val modifier: Modifier,
    val icon: ImageVector,
    val enabled: Boolean,
    val action: () -> Unit,
    val text: String
) {
    @Composable
    operator fun invoke() {
        primaryLargeTextButton(
            modifier = modifier,
            icon = icon,
            text = text,
            onClick = action,
            enabled = enabled
        )
    }
}
