/*
 * Owns the background editor's edit history and publishes it as a state flow. Quick edits such as
 * undo, redo and adding a color go through updateHistory, which replaces the private history and
 * then derives the shown item and the undo and redo flags in one step. Longer jobs run as
 * coroutines on viewModelScope, and one-off outcomes such as a generic error are emitted on
 * eventChannel.
 */
package app.background

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AnalyticsTracker
import app.backgroundeditor.BackgroundEditorContract
import app.generation.usecase.SaveImageToFileUseCase
import backgroundeditor.state.BackgroundEditingHistory
import backgroundeditor.state.BackgroundEditorExit
import backgroundeditor.state.BackgroundEditorUiState
import backgroundeditor.state.HistoryItem
import backgroundeditor.state.foregroundImageUri
import features.image.background.SolidColorImageGenerator
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.solbeno.glaad.features.image.background.usecase.RemoveImageBackgroundUseCase
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase
import java.util.concurrent.atomic.AtomicReference

class BackgroundEditorViewModel(
    private val createTempFile: CreateTemporaryImageFileUseCase,
    val saveImageToFileUseCase: SaveImageToFileUseCase,
    val removeImageBackgroundUseCase: RemoveImageBackgroundUseCase,
    val solidColorImageUriUseCase: SolidColorImageGenerator,
    val logger: AnalyticsTracker,
) : ViewModel() {
    val eventChannel = MutableSharedFlow<BackgroundEditorExit>()

    var clearRequest: (() -> Unit)? = null

    val pendingResult = AtomicReference<BackgroundEditorContract.BackgroundEditorRequest?>(null)

    private val historyState = MutableStateFlow(BackgroundEditingHistory())
    val colorState = MutableStateFlow(BackgroundEditorUiState())

    /**
     * Read-only view of colorState for collectors; within this class only updateHistory writes it.
     */
    val uiState = colorState.asStateFlow()

    override fun onCleared() {
        clearRequest?.invoke()
    }

    /**
     * Launches the block on viewModelScope and returns its Job; viewModelScope cancels it when the
     * ViewModel is cleared.
     */
    private fun createTemporaryFile(block: suspend () -> Unit): Job {
        return viewModelScope.launch {
            block()
        }
    }

    /** A new temporary image file for the camera, or null (and a generic error) when none can be made. */
    fun createTemporaryFile(): Uri? =
        createTempFile.createTemporaryImageUri() ?: null.also { viewModelScope.launch(block = CreateTemporaryFileSuspendLambda(this)) }

    fun onUndo() = updateHistory(DecrementHistoryIndex)

    fun onRedo() = updateHistory(IncrementHistoryIndex)

    fun onRemoveBackground() {
        // Runs the continuation inside ProgressTask on a coroutine, as onAddBackgroundImage and
        // onSubmit do, so the caller returns at once.
        createTemporaryFile { ProgressTask(this) { RemoveBackgroundContinuation(this)() }() }
    }

    fun onAddBackgroundImage(bitmap: Bitmap) {
        createTemporaryFile { ProgressTask(this) { AddBackgroundImageContinuation(this, bitmap)() }() }
    }

    /**
     * The new color item keeps the current item's foreground image, and UndoHistoryTruncateLambda
     * drops redo entries past the current index before appending it.
     */
    fun onAddBackgroundColor(argb: Int) = updateHistory(
        UndoHistoryTruncateLambda(HistoryItem.WithColorBackground(argb, colorState.value.currentHistoryItem.foregroundImageUri)),
    )

    fun onSubmit(size: Size) {
        createTemporaryFile { ProgressTask(this) { SubmitContinuation(this, size)() }() }
    }

    /**
     * The transformed history's itemIndex must index into items, or the lookup throws. Example:
     * three items at index 1 give canUndo and canRedo both true; at index 2 only canUndo is true.
     */
    fun updateHistory(transform: (BackgroundEditingHistory) -> BackgroundEditingHistory) {
        val newValue = transform(historyState.value)
        historyState.value = newValue
        colorState.update {
            it.copy(
                currentHistoryItem = newValue.items[newValue.itemIndex],
                canUndo = newValue.itemIndex > 0,
                canRedo = newValue.itemIndex < newValue.items.lastIndex,
            )
        }
    }
}
