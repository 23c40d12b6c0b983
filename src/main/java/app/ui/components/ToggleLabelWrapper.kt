package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Takes no toggled state and forwards all five arguments to ghostSmallTextButton in its parameter order.
 */
@Composable
fun ToggleIconTextButton(
    modifier2: Modifier, icon: ImageVector, label: String,
    onClick: () -> Unit, enabled: Boolean ): @Composable () -> Unit = {
    ghostSmallTextButton(modifier2, icon, enabled, onClick, label)
}
