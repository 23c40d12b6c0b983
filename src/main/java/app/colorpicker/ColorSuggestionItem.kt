/*
 * Pairs a suggested color value with the border color that accompanies it.
 */
package app.colorpicker

import androidx.compose.ui.graphics.Color

data class ColorSuggestionItem(
    val value: Color,
    val borderColor: Color
)
