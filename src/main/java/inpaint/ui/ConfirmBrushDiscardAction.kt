package inpaint.ui

/** Confirms discarding the brush changes: hides the confirmation and stops brushing. */
internal class ConfirmBrushDiscardAction(private val state: InPaintStateHolder) : () -> Unit {
  override fun invoke() {
    // Both flags are cleared, so the prompt closes and brushing ends in one click.
    state.showBrushDiscardDialog.value = false
    state.isBrushing.value = false
  }
}
