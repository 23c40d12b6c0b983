package inpaint.ui

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import inpaint.history.BrushUiMode

/**
 * Handles a click on generate: when the wallet allows it, generates either from the
 * history prompts or from a copy of the current canvas; otherwise only resets the prompt
 * state and the pending action.
 */
internal class GenerateClickHandler(
  private val h: InPaintStateHolder
) : () -> Unit {
  override fun invoke() {
    val ctx = h.walletStateHolder
    val inPaintAction = h.inPaintAction
    val promptState = h.promptStateHolder

    // Without a credit nothing is generated, but the prompt is still committed and the pending
    // action is cleared.
    if (!ctx.hasEnoughCoins(1)) {
      promptState.commit()
      inPaintAction.value = null
      return
    }
    if (h.currentMode in listOf(BrushUiMode.HISTORY, BrushUiMode.HISTORY_WITH_SELECTED_REROLL)) {
      val promptToSave = promptState.promptsToSave()
      h.generateImageFromOriginal(promptToSave)
      promptState.commit()
      h.isBrushing.value = false
      inPaintAction.value = null
    } else {
      val state = h.canvasState
      // A canvas with no bitmap returns before commit, so prompt state and pending action are left
      // unchanged.
      val bitmap = state.bitmap?.asAndroidBitmap()
        ?.copy(Bitmap.Config.ARGB_8888, false) ?: return
      val layer = state.snapshot()
      val promptToSave = promptState.promptsToSave()
      h.generateImageFromNewInput(
        bitmap,
        layer,
        promptToSave,
        requireNotNull(inPaintAction.value)
      )
      promptState.commit()
      h.isBrushing.value = false
      inPaintAction.value = null
    }
  }
}
