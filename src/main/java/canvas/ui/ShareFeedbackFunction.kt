/*
 * Feedback handler that delegates navigation to the screen model.
 */
package canvas.ui

internal class ShareFeedbackFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        receiver.navigateToFeedback()
    }
}
