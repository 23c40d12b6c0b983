/*
 * Callable action that hides the session's info dialog.
 */
package image.session.ui

class DismissInfoAction(
    private val receiver: ImageSessionStateHolder
): () -> Unit {
    override fun invoke() {
        receiver.showInfoDialog.value = false
    }
}
