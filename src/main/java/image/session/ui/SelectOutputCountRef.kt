/*
 * Applies the chosen output count to the selected item's changes, closes the download dialog and
 * passes the count to onIndexChanged. It does nothing if there is no selected item or the item has
 * no id.
 */
package image.session.ui

internal class SelectOutputCountRef(
    private val stateHolder: ImageSessionStateHolder,
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        val currentItem = stateHolder.imageSessionStore.selectedItem() ?: return
        val sessionId = currentItem.id ?: return
        stateHolder.changesStateHolder.updateChange(sessionId, ParameterCountUpdater(it))
        stateHolder.showDownloadDialog.value = false
        stateHolder.onIndexChanged(it)
    }
}
