/*
 * Closes the unsaved-changes dialog, then navigates up, passing true to navigateUp.
 */
package image.session.ui

internal class ConfirmDiscardChangesRef(
    private val stateHolder: ImageSessionStateHolder,
) : () -> Unit {
    override fun invoke() {
        stateHolder.showUnsavedChangesDialog.value = false
        stateHolder.navigateUp(true)
    }
}
