package inpaint.ui

/** Forwards the share-feedback click to the screen's feedback callback. */
internal class ClickShareFeedbackAction(private val state: InPaintStateHolder) : () -> Unit {
  override fun invoke() {
    // Navigation is left entirely to the callback, and no flags change here.
    state.navigateToFeedback()
  }
}
