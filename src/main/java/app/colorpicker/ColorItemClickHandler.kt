/*
 * Turns a clicked grid index into an action: an index within the list reports that item's color,
 * and any other index calls the placeholder callback.
 */
package app.colorpicker

import androidx.compose.ui.graphics.Color

internal class ColorItemClickHandler(
    private val items: List<ColorSuggestionItem>,
    private val onPlaceholderClick: () -> Unit,
    private val onColorSelected: (Color) -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (index >= 0 && index < items.size) {
            onColorSelected(items[index].value)
        } else {
            onPlaceholderClick()
        }
    }
}
