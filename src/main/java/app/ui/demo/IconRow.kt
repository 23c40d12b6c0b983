package app.ui.demo

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** A menu row: icon and label, with a check mark at the end when showTrailingCheck is true. */
@Composable
fun IconRow(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    label: String,
    showTrailingCheck: Boolean = false,
    onClick: () -> Unit,
) = NavigationItem(
    modifier = modifier,
    title = label,
    icon = icon,
    trailingContent = {
        if (showTrailingCheck) Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(24.dp))
    },
    onClick = onClick,
)

/** A labelled toolbar tool; the selected tool is drawn in the secondary colour. */
@Composable
fun ToolbarIconButton(
    imageVector: ImageVector,
    label: String,
    selected: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
) = LabeledVectorIconButton(icon = imageVector, label = label, enabled = enabled, secondary = selected, onClick = onClick)
