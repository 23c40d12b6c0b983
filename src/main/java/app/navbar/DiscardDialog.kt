/*
 * Composes the style editor from one StyleEditorState: an animated full-screen picker grid and a
 * separate discard dialog.
 */
package app.navbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.colorpicker.DiscardChangesDialog
import app.image.styles.ImageStylesEditingState
import app.sketchbook.StyleEditorState
import app.theme.WishCraftTheme
import style.picker.ui.StylePickerGrid
import ui.common.EnterExitTransitions

/**
 * The style editor: the style picker grid while [state] is editing, and the discard confirmation
 * while [StyleEditorState.editorOpened] is set (confirming drops the changed selection).
 */
@Composable
fun DiscardDialog(modifier: Modifier = Modifier, state: StyleEditorState) {
    // The grid enters composition only while isEditing() returns true, animated by the shared
    // enter and exit transitions.
    AnimatedVisibility(
        visible = state.isEditing(),
        modifier = modifier.fillMaxSize(),
        enter = EnterExitTransitions.enterTransition(),
        exit = EnterExitTransitions.exitTransition(),
    ) {
        // The opaque surfaceBlack background hides whatever the screen shows beneath the grid.
        Box(Modifier.fillMaxSize().background(WishCraftTheme.colors.surfaceBlack)) {
            StylePickerGrid(stateHolder = state.pickerStateHolder)
        }
    }
    // Outside AnimatedVisibility, so the dialog shows independently of the grid; both callbacks
    // clear the flag, removing it on recomposition.
    if (state.editorOpened.value) {
        DiscardChangesDialog(
            onConfirm = { state.editorOpened.value = false; state.saveEditingState(ImageStylesEditingState()) },
            onDismiss = { state.editorOpened.value = false },
        )
    }
}
