/*
 * Draws the app's Material 3 switch in two forms, plain and with a check or cross on the thumb.
 * Both public functions pass straight to SwitchCore, differing only in showIcon, and SwitchCore
 * maps the app color scheme onto every switch color slot.
 */
package app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon as M3Icon
import androidx.compose.material3.Switch as M3Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.getColorScheme

/**
 * Because modifier has a default yet comes first, a caller that omits it must pass checked by
 * name.
 */
@Composable
fun Switch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    onToggle: (Boolean) -> Unit
) {
    SwitchCore(modifier, checked, enabled, showIcon = false, onToggle)
}

@Composable
fun SwitchCore(
    modifier: Modifier,
    checked: Boolean,
    enabled: Boolean,
    showIcon: Boolean,
    onToggle: (Boolean) -> Unit
) {
    // Checked uses a background-colored thumb on the accent track with no border, while unchecked
    // inverts to a foreground thumb and border on a background track. Disabled states reuse
    // foreground at alpha values from 0.1 to 0.9.
    M3Switch(
        checked = checked,
        onCheckedChange = onToggle,
        modifier = modifier,
        thumbContent = if (showIcon) {
            {
                // The icon follows the checked value, a check when on and a cross when off, and
                // the null description leaves it out of accessibility labels.
                M3Icon(
                    imageVector = if (checked) Icons.Filled.Check else Icons.Filled.Close,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
            }
        } else {
            // With null thumb content nothing is drawn inside the thumb.
            null
        },
        enabled = enabled,
        colors = SwitchColors(
            checkedThumbColor = getColorScheme().background,
            checkedTrackColor = getColorScheme().accent,
            checkedBorderColor = Color.Unspecified,
            checkedIconColor = getColorScheme().foreground,
            uncheckedThumbColor = getColorScheme().foreground,
            uncheckedTrackColor = getColorScheme().background,
            uncheckedBorderColor = getColorScheme().foreground,
            uncheckedIconColor = getColorScheme().background,
            disabledCheckedThumbColor = getColorScheme().background,
            disabledCheckedTrackColor = getColorScheme().foreground.copy(alpha = 0.1f),
            disabledCheckedBorderColor = Color.Unspecified,
            disabledCheckedIconColor = getColorScheme().foreground.copy(alpha = 0.9f),
            disabledUncheckedThumbColor = getColorScheme().foreground.copy(alpha = 0.1f),
            disabledUncheckedTrackColor = getColorScheme().background,
            disabledUncheckedBorderColor = getColorScheme().foreground.copy(alpha = 0.15f),
            disabledUncheckedIconColor = getColorScheme().foreground.copy(alpha = 0.3f),
        ),
    )
}

@Composable
fun SwitchWithCheckedIcon(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    onToggle: (Boolean) -> Unit
) {
    SwitchCore(modifier, checked, enabled, showIcon = true, onToggle)
}
