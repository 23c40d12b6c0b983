/*
 * Acts as a flow collector for history effects, turning each into a single call: a generation
 * request goes to navigation, a response to the exit callback, and an error sets the state
 * holder's dialog flag.
 */
package inpaint.ui

import app.imagegen.ImageGenerationViewModel
import inpaint.InPaintUseCase
import inpaint.history.InPaintHistoryEffect
import kotlinx.coroutines.flow.FlowCollector

/** Routes the one-off effects of the in-paint history to navigation and dialogs. */
internal class EffectEventCollector(
    val navigateToGenerationProgress: (ImageGenerationViewModel.GenerationRequest) -> Unit,
    val exitWithResponse: (InPaintUseCase.InPaintResponse) -> Unit,
    val stateHolder: InPaintStateHolder,
) : FlowCollector<InPaintHistoryEffect> {

    override suspend fun emit(value: InPaintHistoryEffect) {
        // Every other effect kind falls to else and is dropped, so a new effect type has no result
        // without its own branch here.
        when (value) {
            is InPaintHistoryEffect.NavigateToImageGeneration -> navigateToGenerationProgress(value.request)
            is InPaintHistoryEffect.ExitWithResponse -> exitWithResponse(value.response)
            is InPaintHistoryEffect.ShowGenericError -> stateHolder.showGenericErrorDialog.value = true
            else -> Unit
        }
    }
}
