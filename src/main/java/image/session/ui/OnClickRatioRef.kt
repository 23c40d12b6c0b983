package image.session.ui

class OnClickRatioRef(
    private val stateHolder: ImageSessionStateHolder
) : () -> Unit {
    override fun invoke() {
        // Opening the ratio chooser shows the prompt sheet.
        stateHolder.showPromptSheet.value = true
    }
}
