/*
 * Creates and remembers a StyleEditorState. It gives the style selector an empty initial selection
 * and a StyleSelectionChangeHandler, so picker changes are written back into the editing state.
 */
package app.sketchbook

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import app.image.styles.ImageStylesEditingState
import image.generation.model.ImageStyle2
import style.picker.ui.rememberStyleSelector

@Composable
fun rememberStyleEditorState(
    availableStyles: LazyPagingItems<ImageStyle2>,
    editingState: MutableState<ImageStylesEditingState>,
    saveEditingState: (ImageStylesEditingState) -> Unit,
    saveSelectedStyles: (List<ImageStyle2>) -> Unit
): StyleEditorState {
    val initialSelectedStyles = emptyList<ImageStyle2>()
    // A new handler is made only when saveEditingState or editingState changes.
    val selectionChangeHandler = remember(
        key1 = saveEditingState,
        key2 = editingState
    ) { StyleSelectionChangeHandler(editingState, saveEditingState) }
    val stylePicker = rememberStyleSelector(
        availableStyles,
        initialSelectedStyles,
        selectionChangeHandler
    )

    // Keyed only on stylePicker, so new callbacks or a new editingState reach the editor only when
    // the selector instance changes.
    return remember(stylePicker) {
        StyleEditorState(
            pickerStateHolder = stylePicker,
            editingState = editingState,
            saveEditingState = saveEditingState,
            saveSelectedStyles = saveSelectedStyles,
        )
    }
}
