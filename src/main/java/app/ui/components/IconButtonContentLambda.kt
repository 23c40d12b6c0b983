/*
 * Returns a composable lambda that calls ghostMediumTintedTextButton.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Label is passed positionally after onClick, so that call depends on its callee's parameter
 * order.
 */
@Composable
fun GhostMediumVectorIconButton(
    modifier2: Modifier, icon: ImageVector, label: String,
    onClick: () -> Unit, ): @Composable () -> Unit =
    { ghostMediumTintedTextButton(modifier2, icon, onClick, label) }
