package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Arguments are forwarded positionally, in TonalVectorIconButton's parameter order.
 */
@Composable
fun PrimarySmallIconButton(
    modifier2: Modifier, icon: ImageVector, label: String,
    onClick: () -> Unit, enabled: Boolean ): @Composable () -> Unit = {
    TonalVectorIconButton(
        modifier2, icon, label, enabled, onClick
    )
}
