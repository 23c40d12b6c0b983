/*
 * Redo click: in HISTORY mode it steps one history entry forward, and otherwise it delegates to
 * the canvas state's redo.
 */
package inpaint.ui

import inpaint.history.BrushUiMode

internal class OnClickRedoReference(
    private val receiver: InPaintStateHolder
) : () -> Unit {
  override operator fun invoke() {
    if (receiver.currentMode == BrushUiMode.HISTORY) {
      receiver.setHistoryIndex(receiver.historyIndex + 1)
    } else {
      receiver.canvasState.redo()
    }
  }
}
