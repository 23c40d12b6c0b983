/*
 * Closes the suggestion list and custom color dialog, then passes the chosen color as an ARGB int
 * to onAddBackgroundColor.
 */
package app.background

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

internal class PickColorAction(
    private val state: BackgroundEditorState,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        state.colorSuggestions.value = null
        state.customColorDialogVisible.value = false
        val argb = color.toArgb()
        state.onAddBackgroundColor(argb)
    }
}
