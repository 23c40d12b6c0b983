package inpaint.ui

/**
 * Restores the saved selection paths of the currently viewed history item onto the canvas, clears
 * the reroll selection and starts brushing.
 */
internal class ClickBrushAction(private val state: InPaintStateHolder) : () -> Unit {
  override fun invoke() {
    // With no item at historyIndex, or null saved paths, the canvas keeps its current paths.
    state.history.getOrNull(state.historyIndex)?.submittedSelectionPaths?.let { savedPaths ->
      state.canvasState.restorePaths(savedPaths)
    }
    // Reroll is deselected so brushing never starts with reroll still selected.
    state.isRerollSelected.value = false
    state.isBrushing.value = true
  }
}
