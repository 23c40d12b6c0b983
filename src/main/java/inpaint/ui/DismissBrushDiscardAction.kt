package inpaint.ui

/** Cancels the brush-discard confirmation prompt. */
internal class DismissBrushDiscardAction(private val state: InPaintStateHolder) : () -> Unit {
  override fun invoke() {
    // Only the prompt closes. isBrushing stays true, so brushing continues.
    state.showBrushDiscardDialog.value = false
  }
}
