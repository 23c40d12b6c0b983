/*
 * Returns a composable lambda that draws PrimaryVectorIconButton.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * There is no enabled parameter, and all four arguments are positional.
 */
@Composable
fun PrimaryLabeledIconButton(
    modifier2: Modifier, icon: ImageVector, label: String,
    onClick: () -> Unit ): @Composable () -> Unit = {
    PrimaryVectorIconButton(modifier2, icon, label, onClick)
}
