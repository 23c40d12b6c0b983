/*
 * Click handler that merges pending changes into the selected image, then either selects that
 * image or saves it.
 */
package image.session.ui

import app.ui.compose.getCachedFile

class OnClickGenerateRef(
    private val stateHolder: ImageSessionStateHolder
) : () -> Unit {
    override fun invoke() {
        val item = stateHolder.imageSessionStore.selectedItem()
        val changesState = stateHolder.changesStateHolder
        val mergedChange = item?.let {
            changesState.mergeChanges(it)
        }
        if (mergedChange == null) {
            return
        }
        val parameters = mergedChange.parameters
        // Stops here when the layout state reports too few coins for the output count.
        if (!stateHolder.layoutState.hasEnoughCoins(parameters.outputCount)) {
            return
        }
        // A single output with no recorded changes is selected rather than saved.
        if (parameters.outputCount == 1 && !changesState.hasChanges(mergedChange.id)) {
            stateHolder.onImageSelected(mergedChange)
            return
        }
        // A cached copy of the original is passed only when an original URL exists.
        val originalImageUrl = mergedChange.originalImageUrl
        stateHolder.onSaveImage(
            mergedChange,
            originalImageUrl?.let {
                getCachedFile(stateHolder.context, it)
            },
        )
    }
}
