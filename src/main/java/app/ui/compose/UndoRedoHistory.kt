/*
 * Tracks the current step of a linear undo/redo history. stepIndex marks that step, and a new list
 * goes out through onHistoryChanged rather than into history.
 */
package app.ui.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem

class UndoRedoHistory<StepType>(
    private val history: State<List<StepType>>,
    val stepIndex: MutableIntState,
    private val onHistoryChanged: (List<StepType>) -> Unit,
) {

    fun current(): StepType? = history.value.getOrNull(stepIndex.intValue)

    fun canUndo(): Boolean = stepIndex.intValue > 0

    fun canRedo(): Boolean = stepIndex.intValue < history.value.lastIndex

    fun addItem(step: ImageEditorHistoryItem) {
        // Discard any redo steps after the current position before appending.
        val updated = history.value.subList(0, stepIndex.intValue + 1) + step
        @Suppress("UNCHECKED_CAST")
        onHistoryChanged.invoke(updated as List<StepType>)
        stepIndex.intValue = updated.lastIndex
    }
}
