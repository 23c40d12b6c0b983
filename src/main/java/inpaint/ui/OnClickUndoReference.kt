/*
 * Undo click: in HISTORY mode it steps one history entry back, and otherwise it undoes on the
 * canvas.
 */
package inpaint.ui

import inpaint.history.BrushUiMode

internal class OnClickUndoReference(
    private val receiver: InPaintStateHolder
) : () -> Unit {
  override operator fun invoke() {
    if (receiver.currentMode == BrushUiMode.HISTORY) {
      receiver.setHistoryIndex(receiver.historyIndex - 1)
    } else {
      val canvasState = receiver.canvasState
      canvasState.undo()
      // Once nothing is left to undo, erase mode is switched off.
      if (!canvasState.canUndoState.value) {
        canvasState.isEraseModeState.value = false
      }
    }
  }
}
