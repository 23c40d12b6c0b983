/*
 * Holds the editor's UI state in a state flow and its edit history in a private field, and changes
 * both only through updateState. Each edit entry point passes three functions to it. A predicate
 * can veto the change from the current history, a transform gives the new history, and a reducer
 * builds the new state from the old state and the history before the transform. The companion's
 * applyAction turns one StickerAction into new layer lists.
 */
package sticker.editor

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AnalyticsTracker
import app.descriptor.NotificationHelper.Companion.moveItemById
import app.di.AppDependencies
import app.stickers.GetImagesWithStickersUseCase
import editor.sticker.ScreenEffect
import editor.sticker.StickerAction
import editor.sticker.StickerEditingHistory
import editor.sticker.StickersUiState
import editor.sticker.TextStickerEntry
import features.stickers.StickersUseCase.StickersRequest
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicReference

internal class StickerEditorViewModel constructor(
    val imagesWithStickers: GetImagesWithStickersUseCase,
    private val dispatchers: AppDependencies,
    val logger: AnalyticsTracker,
) : ViewModel() {

    /**
     * Set by setRequest and invoked when the ViewModel is cleared; it stays null otherwise.
     */
    var onClearedCallback: (() -> Unit)? = null
    override fun onCleared() {
        onClearedCallback?.invoke()
    }

    val pendingEdit = AtomicReference<StickersRequest>()

    private var editHistory = StickerEditingHistory()

    fun setRequest(request: StickersRequest, clearRequest: () -> Unit) {
        onClearedCallback = clearRequest
        updateState(HistoryChangeFilter(this, request), HistoryUpdater(request), StateUpdater(request))
    }

    /**
     * The predicate always passes, so every action reaches the transform and the reducer.
     */
    fun performAction(action: StickerAction) = updateState(AlwaysTruePredicate, HistoryAppend(action), StateReducerLambda(this, action))

    fun undo() = updateState(CanUndoPredicate(this), DropLastHistory, RevertLastActionReducer(this))

    fun redo() = updateState(CanRedoPredicate(this), IncrementIndex, CurrentEntryReducer(this))

    fun submitResult(backgroundBitmap: Deferred<Bitmap>?, foregroundBitmap: Deferred<Bitmap>) {
        viewModelScope.launch(block = SubmitResultCoroutine(this, backgroundBitmap, foregroundBitmap))
    }
    val editorStateFlow = MutableStateFlow(StickersUiState())
    val editEventFlow = MutableSharedFlow<ScreenEffect>()

    internal fun updateState(
        predicate: (StickerEditingHistory) -> Boolean,
        transform: (StickerEditingHistory) -> StickerEditingHistory,
        reducer: (StickersUiState, StickerEditingHistory) -> StickersUiState,
    ) {
        // Kept because the reducer receives the history from before the transform; for undo, its
        // nextActionIndex - 1 still points at the action to revert.
        val oldHistory = editHistory
        val willChange = predicate(oldHistory)
        if (!willChange)
            return

        // Replaced once, outside the retry loop, so a retried reducer never applies the transform
        // again.
        editHistory = transform(oldHistory)

        // If another writer changes the flow between the read and the compare-and-set, the reducer
        // runs again on the fresh state.
        while (true) {
            val oldState = editorStateFlow.value
            val newState = reducer(oldState, oldHistory)
            val modifiedEditHistory = editHistory
            // Undo needs one applied action: an index of 0 gives false and an index of 1 gives true.
            val canUndo = modifiedEditHistory.nextActionIndex >= 1
            // With 3 actions, index 2 gives true and index 3 gives false.
            val canRedo = modifiedEditHistory.nextActionIndex < modifiedEditHistory.actions.size
            if (editorStateFlow.compareAndSet(
                    oldState,
                    newState.copy(
                        canUndo = canUndo,
                        canRedo = canRedo,
                    )
                )
            )
                break
        }
    }

    companion object {
        /**
         * Returns a copy of oldState; a null backgroundLayer stays null whatever layer the action
         * targets.
         */
        fun applyAction(
            viewModel: StickerEditorViewModel,
            oldState: StickersUiState,
            action: StickerAction,
        ): StickersUiState {

            val background =  oldState.backgroundLayer?.stickers

            val foreground = oldState.foregroundLayer.stickers

            val oldByLayer = StickersByLayer(background, foreground)
            val newByLayer = when (action) {
                is StickerAction.AddSticker -> {
                    val loc = action.z
                    val s = action.sticker
                    // add inserts at indexInLayer, shifting later stickers, and throws
                    // IndexOutOfBoundsException when the index exceeds the list size.
                    val i = loc.indexInLayer
                    if (!loc.isLayerForeground) {
                        val bg = background?.toMutableList()?.apply { add(i, s) }
                        oldByLayer.copy(background = bg)
                    } else {
                        val fg = foreground.toMutableList().apply {
                            add(i, s)
                        }
                        oldByLayer.copy(foreground = fg)
                    }
                }

                is StickerAction.RemoveSticker -> {
                    val loc = action.z
                    val i = loc.indexInLayer
                    if (!loc.isLayerForeground) {
                        // Removes by position, not by id: index 1 from [a, b, c] gives [a, c], and
                        // an index outside the list leaves it unchanged.
                        val bg = background?.filterIndexed { ix, _ ->
                            ix != i
                        }
                        oldByLayer.copy(background = bg)
                    } else {
                        val fg = foreground.filterIndexed { ix, _ -> ix != i }
                        oldByLayer.copy(foreground = fg)
                    }
                }

                is StickerAction.UpdateSticker -> {
                    // Matched by id in both layers, so the sticker is replaced where it sits and
                    // keeps its layer and order.
                    val bg = background?.replaceSticker(action.updatedSticker)
                    val fg = foreground.replaceSticker(action.updatedSticker)
                    StickersByLayer(bg, fg)
                }

                is StickerAction.ChangeStickerZ -> {

                    oldByLayer.moveItemById(action.stickerId, action.delta).stickers
                     }
            }
            val newLayers = newByLayer.background?.let {
                oldState.backgroundLayer?.copy(stickers = it)
            }
            return oldState.copy(
                backgroundLayer = newLayers,
                foregroundLayer = oldState.foregroundLayer.copy(stickers = newByLayer.foreground),
            )
        }
    }
}

/**
 * Returns a new list in which each entry whose id matches is swapped for updated; the input list
 * is not modified.
 */
private fun List<TextStickerEntry>.replaceSticker(updated: TextStickerEntry): ArrayList<TextStickerEntry> {
    return ArrayList(
        this.map {
            if (it.id == updated.id) updated else it
        }
    )
}
