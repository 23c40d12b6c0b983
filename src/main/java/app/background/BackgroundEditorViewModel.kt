package app.background

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AnalyticsTracker
import app.backgroundeditor.BackgroundEditorContract
import app.generation.usecase.SaveImageToFileUseCase
import backgroundeditor.state.BackgroundEditingHistory
import backgroundeditor.state.BackgroundEditorExit
import backgroundeditor.state.BackgroundEditorUiState
import features.image.background.SolidColorImageGenerator
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.solbeno.glaad.features.image.background.usecase.RemoveImageBackgroundUseCase
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the background editing history and the derived UI state, and reports exits through
 * eventChannel.
 */
class BackgroundEditorViewModel(
    private val createTempFile: CreateTemporaryImageFileUseCase,
    private val saveImageToFile: SaveImageToFileUseCase,
    private val removeBackground: RemoveImageBackgroundUseCase,
    private val getSolidColorImageUri: SolidColorImageGenerator,
    private val logger: AnalyticsTracker,
) : ViewModel() {
    /**
     * With no replay, an exit emitted while nothing is collecting is not delivered later.
     */
    val eventChannel = MutableSharedFlow<BackgroundEditorExit>()

    private var cleared: (() -> Unit)? = null

    private val pendingResult = AtomicReference<BackgroundEditorContract.Request?>(null)

    private val historyState = MutableStateFlow(BackgroundEditingHistory())
    private val colorState = MutableStateFlow(BackgroundEditorUiState())

    /**
     * Runs the cleared callback if one was set; otherwise nothing happens.
     */
    override fun onCleared() {
        cleared?.invoke()
    }

    private fun createTemporaryFile(block: suspend () -> Unit): Job {
        return viewModelScope.launch {
            block()
        }
    }

    /**
     * Requires a non-empty history with a valid itemIndex, since the current item is read from
     * items[itemIndex].
     */
    private fun updateHistory(transform: (BackgroundEditingHistory) -> BackgroundEditingHistory) {
        val newValue = transform(historyState.value)
        historyState.value = newValue
        // Undo needs an earlier entry and redo a later one; with 3 items at index 1, both are
        // enabled.
        colorState.update {
            it.copy(
                currentHistoryItem = newValue.items[newValue.itemIndex],
                canUndo = newValue.itemIndex > 0,
                canRedo = newValue.itemIndex < newValue.items.lastIndex,
            )
        }
    }
}
