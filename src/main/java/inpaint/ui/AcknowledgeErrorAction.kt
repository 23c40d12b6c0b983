package inpaint.ui

/** Resets the flag once the user acknowledges the generic error. */
internal class AcknowledgeErrorAction(private val state: InPaintStateHolder) : () -> Unit {
  override fun invoke() {
    // Clearing showGenericErrorDialog is the only state change made on acknowledgment.
    state.showGenericErrorDialog.value = false
  }
}
