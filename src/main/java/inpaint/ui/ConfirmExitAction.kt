package inpaint.ui

/** Hides the exit confirmation and closes the screen. */
internal class ConfirmExitAction(private val state: InPaintStateHolder) : () -> Unit {
  override fun invoke() {
    // The flag is cleared first, so the prompt is already hidden when onClose runs.
    state.isExitConfirmVisible.value = false
    state.onClose()
  }
}
