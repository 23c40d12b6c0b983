/*
 * Hides the delete confirmation dialog by clearing the holder's showDeleteDialog flag.
 */
package image.session.ui

internal class DismissDeleteConfirmationAction(
    private val stateHolder: ImageSessionStateHolder,
) : () -> Unit {
    override fun invoke() {
        stateHolder.showDeleteDialog.value = false
    }
}
