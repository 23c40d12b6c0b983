/*
 * Records new styles as a change on the selected item when their ids differ; nothing happens if no
 * item is selected.
 */
package image.session.ui

import image.generation.model.ImageStyle2

internal class StylesChangeHandler(
    private val styleController: ImageChangesHolder,
    private val session: ImageHistoryStateHolder,
) : (List<ImageStyle2>) -> Unit {

    override fun invoke(styles: List<ImageStyle2>) {
        val item = session.selectedItem() ?: return
        val styleIds = (styles.map { it.id })
        // List equality is ordered, so a reorder of the same styles still records a change.
        if (item.parameters.styleIds != styleIds) {
            styleController.updateChange(item.id, ChangedStyleIdsUpdater(styles))
        }
    }
}
