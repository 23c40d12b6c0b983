package image.selection

import image.generation.model.AspectRatio
import image.generation.model.AspectRatios
import kotlinx.coroutines.flow.MutableStateFlow
import net.solbeno.glaad.api.auth.model.AccountDetails

class ImageSelectionState {
    /**
     * The signed-in account's details; null until they are loaded and after logging out.
     */
    val selectedRatio = MutableStateFlow<AccountDetails?>(null)
    val selectedParams = MutableStateFlow(SelectedImageParams())

    data class SelectedImageParams(
        val selectedRatio: AspectRatio = AspectRatios.defaultRatio,
        val selectedOutputCount: Int = 1,
    )
}
