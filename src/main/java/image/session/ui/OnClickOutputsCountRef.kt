package image.session.ui

class OnClickOutputsCountRef(
    private val stateHolder: ImageSessionStateHolder
) : () -> Unit {
    override fun invoke() {
        // Tapping the outputs count sets the download dialog flag.
        stateHolder.showDownloadDialog.value = true
    }
}
