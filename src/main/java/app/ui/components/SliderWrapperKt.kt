package app.ui.components

import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.ThemeAccessors

/**
 * Email client-specific Slider wrapper
 * Applies theme colors for generic sliders
 *
 * Features:
 * - Theme-aware active track color (primaryOrange)
 * - Theme-aware inactive track color (surfaceBlackDim)
 * - Theme-aware thumb color (primaryOrange)
 * - Consistent styling across all sliders
 *
 * @param modifier Optional modifier for the slider
 * @param valueRange The range of values the slider can take (e.g., 0f..100f)
 * @param value Current value of the slider
 * @param onValueChange Callback for value changes
 */
@Composable
fun Slider(
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float>,
    value: Float,
    onValueChange: (Float) -> Unit,
) {
    val colors = ThemeAccessors.colorScheme

    // No steps are passed, so there are no ticks and the tick colours have no visible effect
    // unless steps are added.
    val sliderColors =
        SliderDefaults.colors(
            thumbColor = colors.primaryOrange,
            activeTrackColor = colors.primaryOrange,
            activeTickColor = colors.primaryBlack,
            inactiveTrackColor = colors.surfaceBlackDim,
            inactiveTickColor = colors.primaryWhite,
        )

    androidx.compose.material3.Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        valueRange = valueRange,
        colors = sliderColors,
    )
}
