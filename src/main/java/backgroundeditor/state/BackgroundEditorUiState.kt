/*
 * Defaults mean no loading, no undo or redo, and an unsplit item with an empty Uri.
 */
package backgroundeditor.state

import android.net.Uri

data class BackgroundEditorUiState(
    val isLoading: Boolean = false,
    val currentHistoryItem: HistoryItem = HistoryItem.Unsplit(imageUri = Uri.EMPTY),
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
)
