/*
 * Wraps a StyleSelectorState with editing state that other code can only read. A non-null
 * initialStyleIds marks an edit in progress, and construction pushes that edit's saved selection
 * into the picker. Selection updates go to the picker first. Then an editing state built from the
 * picker's new selection is handed to saveEditingState.
 */
package app.sketchbook

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.image.styles.ImageStylesEditingState
import image.generation.model.ImageStyle2
import style.picker.ui.StyleSelectorState

class StyleEditorState(
    val pickerStateHolder: StyleSelectorState,
    editingState: MutableState<ImageStylesEditingState>,
    val saveEditingState: (ImageStylesEditingState) -> Unit,
    val saveSelectedStyles: (List<ImageStyle2>) -> Unit,
) {
    val editingState: State<ImageStylesEditingState> = editingState

    val editorOpened = mutableStateOf(false)

    init {
        if (isEditing()) {
            pickerStateHolder.updateSelection(editingState.value.selectedStyles)
        }
    }

    fun getStyleNames() = pickerStateHolder.getSelectedStyles().map { it.id }

    fun isEditing() = editingState.value.initialStyleIds != null

    fun updateSelectedStyles(selectedStyles: List<ImageStyle2>) {
        pickerStateHolder.updateSelection(selectedStyles)
        // The ids are read after updateSelection, so they describe the selection just set. An
        // empty selection gives an empty but non-null list, which still counts as editing.
        val editing = ImageStylesEditingState(
            initialStyleIds = getStyleNames(),
            selectedStyles = pickerStateHolder.getSelectedStyles(),
        )
        saveEditingState(editing)
    }
}
