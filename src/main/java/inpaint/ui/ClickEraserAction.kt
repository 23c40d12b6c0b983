package inpaint.ui

/** Toggles erase mode on the canvas. */
internal class ClickEraserAction(private val state: InPaintStateHolder) : () -> Unit {
  override fun invoke() {
    // Writes the negation of the current erase mode, flipping it on each click.
    state.canvasState.isEraseModeState.value = !state.canvasState.isEraseModeState.value
  }
}
