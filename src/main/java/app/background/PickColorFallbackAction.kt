/*
 * Takes the same steps as PickColorAction: closes both color UIs, then sends the color's ARGB int
 * to the editor's onAddBackgroundColor callback.
 */
package app.background

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

internal class PickColorFallbackAction(
    private val state: BackgroundEditorState,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        state.colorSuggestions.value = null
        state.customColorDialogVisible.value = false
        val argb = color.toArgb()
        state.onAddBackgroundColor(argb)
    }
}
