/*
 * Holds the gallery image chosen for the details screen and derives its UI-model request, a style
 * lookup and a remix action from it. Setting detailsState drives detailsFlow and styles. onRemix
 * reads the current value, logs the click, bumps the remix counter and emits a prompt-editor route
 * on events. onRemix does nothing until detailsState holds an image.
 */
package gallery.details.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.AnalyticsTracker
import app.prompt.GenerationResultMapper
import app.prompt.ParametersMapper
import app.prompt.PromptMapper
import app.remix.IncrementRemixCounterUseCase
import app.styles.GetStylesByIdsUseCase
import image.generation.model.negativePromptTerms
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import logging.logEvent
import net.solbeno.glaad.api.events.model.EventName
import prompt.editor.PromptEditorRoute
import lorberia.ImageParameters.EditedImageParameters
import lorberia.ImageParameters.ImageToImageParameters
import ai.PromptImage2
import lorberia.ImageParameters.TextToImageParameters
import prompts.AspectRatio
import prompts.PromptParameters

class GalleryDetailsViewModel(
    val getStyles: GetStylesByIdsUseCase,
    val incrementRemixCounter: IncrementRemixCounterUseCase,
    val styleIdMapper: PromptMapper,
    val promptParametersMapper: ParametersMapper,
    val logger: AnalyticsTracker,
) : ViewModel() {
    /**
     * Null until the caller sets an image; filterNotNull keeps the derived flows silent until
     * then.
     */
    val detailsState = MutableStateFlow<PromptImage2?>(null)
    // The gallery hands the domain image; the screen and remix read it in the UI's model.
    private val uiMapper = GenerationResultMapper(styleIdMapper, promptParametersMapper)
    val detailsFlow = detailsState.filterNotNull().map(uiMapper::toUiRequest)

    /**
     * Styles are fetched again only when the style id list changes. Eagerly with a replay of 1
     * starts collecting at creation and hands late subscribers the last result.
     */
    val styles = detailsState
        .map { it?.let { image -> uiMapper.toUiRequest(image).parameters.styleIds } }
        .filterNotNull()
        .distinctUntilChanged()
        .map { getStyles(it) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Has no replay, so a route emitted while nothing collects is not delivered later.
     */
    val events = MutableSharedFlow<PromptEditorRoute>()

    fun onRemix() {
        viewModelScope.launch {
            val image = detailsState.value ?: return@launch
            logger.eventLogger.logEvent(EventName.CLICK_REMIX) {
                imageId = image.id
            }
            // Not tied to the view model's lifecycle, so the counter is updated even after leaving the screen
            GlobalScope.launch {
                incrementRemixCounter.increment(image.id)
            }
            // These default negative terms are used only when the image's own negative prompt is
            // empty.
            val negativePrompts = negativePromptTerms.map { styleIdMapper.createPromptEntry(it) }
            val previousParameters = uiMapper.toUiRequest(image).parameters
            val previousNegativePrompts = previousParameters.negativePrompt
                .takeIf { it.isNotEmpty() }
                ?: negativePrompts
            // Negative entries come before the prompt entries, so two negatives and one prompt
            // give three entries in that order.
            val promptEntries = previousNegativePrompts + previousParameters.prompt

            // Only text-to-image parameters keep their ratio; the other two kinds fall back to the
            // default ratio.
            val aspectRatio = when (previousParameters) {
                is TextToImageParameters -> previousParameters.ratio
                is ImageToImageParameters -> AspectRatio.defaultRatio()
                is EditedImageParameters -> AspectRatio.defaultRatio()
            }

            // The remix always asks for one output and carries over the source image's style ids.
            events.emit(
                PromptEditorRoute.OpenPromptEditor(
                    parameters = PromptParameters(
                        promptEntries = promptEntries,
                        aspectRatio = aspectRatio,
                        outputsCount = 1,
                        styleIds = previousParameters.styleIds,
                    )
                )
            )
        }
    }
}
