package inpaint.ui

/** Dismisses the exit-confirmation prompt without closing the screen. */
internal class DismissExitConfirmationAction(private val state: InPaintStateHolder) : () -> Unit {
  override fun invoke() {
    // onClose is not called, so the screen stays open.
    state.isExitConfirmVisible.value = false
  }
}
