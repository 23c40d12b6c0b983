/*
 * Hides the unsaved-changes dialog and stays on the screen without navigating.
 */
package image.session.ui

internal class DismissDiscardConfirmationRef(
    private val stateHolder: ImageSessionStateHolder,
) : () -> Unit {
    override fun invoke() {
        stateHolder.showUnsavedChangesDialog.value = false
    }
}
