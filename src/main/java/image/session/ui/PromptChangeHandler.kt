/*
 * Records a prompt edit as a pending change on the selected history item through
 * PromptListUpdater; with no selection, the new prompt is dropped.
 */
package image.session.ui

import net.solbeno.glaad.ui.models.PromptEntry

class PromptChangeHandler(
    private val stateHolder: ImageChangesHolder,
    private val navigator: ImageHistoryStateHolder
) : (List<PromptEntry>) -> Unit {
    override fun invoke(newPrompt: List<PromptEntry>) {
        val item = navigator.selectedItem()
        item?.id?.let {
            stateHolder.updateChange(
                it,
                PromptListUpdater(newPrompt)
            )
        }
    }
}
