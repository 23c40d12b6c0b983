/*
 * After the history bar animation ends with the bar hidden, merges changes into the selected image
 * and reports its URL.
 */
package image.session.ui

internal class OnHistoryBarAnimationFinished(
    private val stateHolder: ImageSessionStateHolder,
) : () -> Unit {
    override fun invoke() {
        val stateHolder = stateHolder
        // Only a target fraction of exactly 0 counts as hidden; any other value returns without
        // merging.
        val isHistoryBarVisible = (stateHolder.imageSessionStore.targetHeightFractionState.floatValue != 0.0f)
        if (!isHistoryBarVisible) {
            val currentImage = stateHolder.imageSessionStore.selectedItem()
            val currentImageTransferred = currentImage?.let { stateHolder.changesStateHolder.mergeChanges(it) }
            currentImageTransferred?.imageUrl?.let { stateHolder.onErrorMessage(it) }
        }
    }
}
