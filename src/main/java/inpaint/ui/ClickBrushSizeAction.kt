/*
 * Sets the brush-size holder's isDragging flag when the toolbar button is clicked.
 */
package inpaint.ui

/** Opens the brush-size picker. */
internal class ClickBrushSizeAction(private val state: InPaintStateHolder) : () -> Unit {
  override fun invoke() {
    state.brushSizeStateHolder.isDragging.value = true
  }
}
