/*
 * Hands the feedback action to the state holder, which navigates to feedback.
 */
package image.session.ui

internal class ShareFeedbackRef(
    private val stateHolder: ImageSessionStateHolder,
) : () -> Unit {
    override fun invoke() {
        stateHolder.navigateToFeedback()
    }
}
