/*
 * Click handler that sets showDeleteDialog to true, but only while the session store has a
 * selected item.
 */
package image.session.ui

class OnClickDeleteRef(
    private val stateHolder: ImageSessionStateHolder
) : () -> Unit {
    override fun invoke() {
        val item = stateHolder.imageSessionStore.selectedItem()
        if (item != null) {
            stateHolder.showDeleteDialog.value = true
        }
    }
}
