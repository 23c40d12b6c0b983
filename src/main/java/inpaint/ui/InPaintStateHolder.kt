/*
 * Holds the in-paint screen's UI state and routes user actions to callbacks supplied by its owner.
 * Brushing, reroll selection and the chosen action arrive as MutableState objects, so the owner
 * sees every write made here, while dialog flags and palette state are created locally.
 * currentMode is derived from history size and those flags, and isUndoEnabled depends on it.
 */
package inpaint.ui

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import app.sketchbook.BrushSizeStateHolder
import app.sketchbook.PromptEditorState
import imagecreator.colorpicker.SketchPaths
import imagecreator.colorpicker.SketchState
import ai.BrushTypeEnum
import inpaint.history.BrushUiMode
import inpaint.history.InPaintHistoryItem
import app.ui.compose.ContainerSizeState
import imagecolors.PaletteViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import wallet.components.WalletIndicatorStateHolder
import prompts.PromptCategory
import net.solbeno.glaad.ui.models.PromptEntry

internal class InPaintStateHolder(
    val canvasState: SketchState,
    val promptStateHolder: PromptEditorState,
    val brushSizeStateHolder: BrushSizeStateHolder,
    val inscribedContentStateHolder: ContainerSizeState,
    val walletStateHolder: WalletIndicatorStateHolder,
    val history: List<InPaintHistoryItem>,
    val historyIndex: Int,
    val imageUri: Uri,
    val imagePlaceholderUrl: String,
    val isEditable: Boolean,
    isBrushingState: MutableState<Boolean>,
    isRerollSelectedState: MutableState<Boolean>,
    inPaintActionState: MutableState<BrushTypeEnum?>,
    val setHistoryIndex: (Int) -> Unit,
    val generateImageFromNewInput: (Bitmap, SketchPaths, List<PromptEntry>?, BrushTypeEnum) -> Unit,
    val generateImageFromOriginal: (List<PromptEntry>?) -> Unit,
    val onClose: () -> Unit,
    val navigateToFeedback: () -> Unit,
    val requestExitWithResponse: () -> Unit,
) : PaletteViewModel {
    val inPaintAction = inPaintActionState
    val isPaletteLoading = mutableStateOf(false)
    /**
     * Exposes the same state object as isPaletteLoading, so a write to either is seen through
     * both.
     */
    override val isGeneratingPalette: MutableState<Boolean> get() = isPaletteLoading
    override val contrastColor = MutableStateFlow(PaletteViewModel.DEFAULT_CONTRAST_COLOR)
    val isActionChooserOpen = mutableStateOf(false)
    val showBrushDiscardDialog = mutableStateOf(false)
    val isExitConfirmVisible = mutableStateOf(false)
    val showGenericErrorDialog = mutableStateOf(false)
    val isBrushing = isBrushingState
    val isRerollSelected = isRerollSelectedState

    /**
     * In HISTORY mode undo steps back through history, e.g. historyIndex 2 enables it and 0
     * disables it; in every other mode it follows the canvas's undo state.
     */
    val isUndoEnabled: Boolean
        get() {
            return when (currentMode) {
                BrushUiMode.HISTORY -> historyIndex > 0
                else -> canvasState.canUndoState.value
            }
        }

    /**
     * True when the selected item has at least one non-NEGATIVE prompt; an out-of-range index, a
     * null prompt list or an empty or all-negative list gives false.
     */
    val isSelectedHistoryPositive: Boolean
        get() = history.getOrNull(historyIndex)?.prompt?.any { it.category != PromptCategory.NEGATIVE } ?: false

    val currentMode: BrushUiMode
        get() = when {
            // The first true branch wins, so a history of zero or one item reports
            // SINGLE_HISTORY_ITEM even while brushing or with reroll selected.
            history.size <= 1 -> BrushUiMode.SINGLE_HISTORY_ITEM
            isBrushing.value -> BrushUiMode.BRUSH
            isRerollSelected.value -> BrushUiMode.HISTORY_WITH_SELECTED_REROLL
            else -> BrushUiMode.HISTORY
        }

    /**
     * Only the first matching case acts: commit an open prompt editor, ask before discarding a
     * brush stroke, clear reroll selection, close when there is at most one history item and
     * nothing drawn, otherwise ask to confirm exit.
     */
    fun onBackPressed() {
        when {
            promptStateHolder.isShowing() -> promptStateHolder.commit()
            isBrushing.value -> showBrushDiscardDialog.value = true
            isRerollSelected.value -> isRerollSelected.value = false
            history.size <= 1 && canvasState.drawPaths.isEmpty() -> onClose()
            else -> isExitConfirmVisible.value = true
        }
    }

    fun onActionSelected(action: BrushTypeEnum) {
        // The action is recorded and the chooser closed before branching, even if REMOVE then
        // starts nothing.
        inPaintAction.value = action
        isActionChooserOpen.value = false
        when (action) {
            BrushTypeEnum.ADD -> {
                promptStateHolder.open()
            }
            BrushTypeEnum.REMOVE -> {
                val cost = 1
                // Without enough coins, or with no canvas bitmap or a failed copy, nothing is
                // generated and brushing stays on.
                if (walletStateHolder.hasEnoughCoins(cost)) {
                    // Passes an immutable ARGB_8888 copy rather than the canvas's own bitmap, with
                    // a null prompt list.
                    canvasState.bitmap?.asAndroidBitmap()
                        ?.copy(Bitmap.Config.ARGB_8888, false)
                        ?.let { copy ->
                            generateImageFromNewInput(copy, canvasState.snapshot(), null, BrushTypeEnum.REMOVE)
                            isBrushing.value = false
                        }
                }
            }
        }
    }

    companion object {
        val RED_COLOR = Color(0xFFEB043B)
    }
}
