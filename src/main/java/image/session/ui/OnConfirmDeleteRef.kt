/*
 * Confirm handler that hides the delete dialog first, then passes the selected item's id, if any,
 * to onUrlOpened.
 */
package image.session.ui

class OnConfirmDeleteRef(
    private val stateHolder: ImageSessionStateHolder
) : () -> Unit {
    override fun invoke() {
        stateHolder.showDeleteDialog.value = false
        stateHolder.imageSessionStore.selectedItem()?.let {
            stateHolder.onUrlOpened(it.id)
        }
    }
}
