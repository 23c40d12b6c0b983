package app.ui.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem

class UndoRedoHistory<StepType>(
    private val history: State<List<StepType>>,
    private val stepIndexState: MutableIntState,
    private val onHistoryChanged: (List<StepType>) -> Unit,
) {

    fun current(): StepType? = history.value.getOrNull(stepIndexState.intValue)

    fun canUndo(): Boolean = stepIndexState.intValue > 0

    /**
     * Redo needs an entry after the index. An empty history has lastIndex -1, so this is false.
     */
    fun canRedo(): Boolean = stepIndexState.intValue < history.value.lastIndex

    fun addItem(step: ImageEditorHistoryItem) {
        // Discard any redo steps after the current position before appending.
        val updated = history.value.subList(0, stepIndexState.intValue + 1) + step
        @Suppress("UNCHECKED_CAST")
        onHistoryChanged.invoke(updated as List<StepType>)
        stepIndexState.intValue = updated.lastIndex
    }
}
