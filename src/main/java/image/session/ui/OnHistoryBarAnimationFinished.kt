package image.session.ui

internal class OnHistoryBarAnimationFinished(
    private val stateHolder: ImageSessionStateHolder,
) : () -> Unit {
    /**
     * Acts only when the bar has animated fully hidden (exactly 0); a null image or URL does
     * nothing.
     */
    override fun invoke() {
        val stateHolder = stateHolder
        val isHistoryBarVisible = (stateHolder.imageSessionStore.historyBarAnimation.currentValue() != 0.0f)
        if (!isHistoryBarVisible) {
            val currentImage = stateHolder.imageSessionStore.currentImage()
            val currentImageTransferred = currentImage?.let { stateHolder.changesState.transfer(it) }
            currentImageTransferred?.imageUrl?.let { stateHolder.onErrorMessage(it) }
        }
    }
}
