/*
 * Adds the selected item's id to each info callback; if no item is selected, the info is dropped.
 */
package image.session.ui

import image.generation.model.FeatureUsageInfo

internal class ImageInfoCallback(
    private val onInfo: (String, FeatureUsageInfo) -> Unit,
    private val session: ImageHistoryStateHolder,
) : (FeatureUsageInfo) -> Unit {

    override fun invoke(info: FeatureUsageInfo) {
        session.selectedItem()?.id?.let { id ->
            onInfo(id, info)
        }
    }
}
