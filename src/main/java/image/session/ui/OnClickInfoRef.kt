package image.session.ui

class OnClickInfoRef(
    private val stateHolder: ImageSessionStateHolder
) : () -> Unit {
    override fun invoke() {
        // Tapping info only sets the info dialog flag.
        stateHolder.showInfoDialog.value = true
    }
}
