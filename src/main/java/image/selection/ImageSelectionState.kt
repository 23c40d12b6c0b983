package image.selection

import image.generation.model.AspectRatio
import image.generation.model.AspectRatios
import kotlinx.coroutines.flow.MutableStateFlow

class ImageSelectionState {
    /**
     * Null means no ratio chosen yet, unlike selectedParams, which starts at defaultRatio.
     */
    val selectedRatio = MutableStateFlow<AspectRatio?>(null)
    val selectedParams = MutableStateFlow(SelectedImageParams())

    data class SelectedImageParams(
        val selectedRatio: AspectRatio = AspectRatios.defaultRatio,
        val selectedOutputCount: Int = 1,
    )
}
