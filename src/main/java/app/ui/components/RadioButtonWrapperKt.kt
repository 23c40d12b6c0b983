package app.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme

/**
 * Email client-specific RadioButton wrapper
 * Applies email client accent for enabled state, white for disabled state
 *
 * @param selected Whether the radio button is selected
 * @param enabled Whether the accent colors are used instead of the white ones
 * @param onClick Callback for selection change
 * @param interactionSource Optional interaction source for tracking user interactions
 */
@Composable
fun RadioButton(
    selected: Boolean,
    enabled: Boolean = false,
    onClick: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    val colorScheme = WishCraftTheme.colorLocal.current
    val semanticRed = colorScheme.semanticRed
    val primaryWhite = colorScheme.primaryWhite

    // enabled only picks colours and never disables the control. When it is true, both states use
    // semanticRed, so selection shows only through the filled dot.
    val selectedColor = if (enabled) semanticRed else primaryWhite
    // When enabled is false, unselected is the same white at 60% alpha, so it reads dimmer than
    // selected.
    val unselectedColor = if (enabled) semanticRed else primaryWhite.copy(alpha = 0.6f)

    // The size is fixed at 48dp because callers cannot pass a modifier. A null onClick leaves the
    // button without click handling.
    androidx.compose.material3.RadioButton(
        selected = selected,
        onClick = onClick,
        modifier = Modifier.size(48.dp),
        colors =
            RadioButtonDefaults.colors(
                selectedColor = selectedColor,
                unselectedColor = unselectedColor,
            ),
        interactionSource = interactionSource,
    )
}
