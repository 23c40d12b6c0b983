package image.session.ui

class PromptChangeHandler(
    private val stateHolder: ImageChangesHolder,
    private val navigator: ImageHistoryStateHolder
) : (List<String>) -> Unit {
    /**
     * Records the new prompt as a pending change on the selected item; ignored when nothing is
     * selected.
     */
    override fun invoke(newPrompt: List<String>) {
        val item = navigator.getSelectedItem()
        item?.id?.let {
            stateHolder.updateChange(
                it,
                PromptListUpdater(newPrompt)
            )
        }
    }
}
