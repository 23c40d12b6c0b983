/*
 * Click handler that loads style ids for the selected item into the styles state, preferring ids
 * recorded in the changes over the item's own parameters.
 */
package image.session.ui

class OnClickStyleRef(
    private val stateHolder: ImageSessionStateHolder
) : () -> Unit {
    override fun invoke() {
        val currentItem = stateHolder.imageSessionStore.selectedItem() ?: return
        val styleIds = stateHolder.changesStateHolder.getStyleIds(currentItem.id)
        val stylesState = stateHolder.stylesStateHolder
        if (styleIds != null) {
            stylesState.updateSelectedStyles(styleIds)
            return
        }
        val styleIds2 = currentItem.parameters.styleIds
        // An item with no style ids clears the selection; otherwise its ids go through
        // onTagsChanged.
        if (styleIds2.isEmpty()) {
            stylesState.updateSelectedStyles(emptyList())
        } else {
            stateHolder.onTagsChanged(styleIds2)
        }
    }
}
