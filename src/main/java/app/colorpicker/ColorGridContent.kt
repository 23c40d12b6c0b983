/*
 * Renders one grid cell by index: an index inside the suggestion list draws that item's swatch,
 * and any other index draws the custom-color button with the placeholder callback.
 */
package app.colorpicker

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal class ColorGridContent(
    private val items: List<ColorSuggestionItem>,
    private val placeholder: () -> Unit
) {
    @Composable
    operator fun invoke(
        box: BoxScope, index: Int,
    )  {
        if (index >= 0 && index < items.size) {
            drawColorSwatch(items[index])
        } else {
            // Cells past the suggestions show the placeholder
            box.drawCustomColorButton(placeholder)
        }
    }
}
