package canvas.ui

private class ShareFeedbackFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    /**
     * Adapts onNavigateToFeedback to a plain no-argument callback.
     */
    override fun invoke() {
        receiver.onNavigateToFeedback()
    }
}
