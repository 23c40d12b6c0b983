package gallery.details.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.AnalyticsTracker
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
import lorberia.EditedImageParameters
import lorberia.ImageToImageParameters
import ai.PromptImage2
import lorberia.TextToImageParameters
import prompts.AspectRatio
import prompts.PromptParameters

class GalleryDetailsViewModel(
    val getStyles: GetStylesByIdsUseCase,
    val incrementRemixCounter: IncrementRemixCounterUseCase,
    val styleIdMapper: PromptMapper,
    val promptParametersMapper: ParametersMapper,
    val logger: AnalyticsTracker,
) : ViewModel() {
    val detailsState = MutableStateFlow<PromptImage2?>(null)
    val detailsFlow = detailsState.filterNotNull()

    /**
     * Only non-null style id lists are looked up, and an unchanged list is not fetched again.
     * Replay of 1 gives late collectors the latest result.
     */
    val styles = detailsState
        .map { it?.parameters?.styleIds }
        .filterNotNull()
        .distinctUntilChanged()
        .map { getStyles(it) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * With no replay or buffer, a route emitted while nothing collects is dropped.
     */
    val events = MutableSharedFlow<PromptEditorRoute>()

    fun onRemix() {
        viewModelScope.launch {
            val image = detailsState.value ?: return@launch
            logger.eventLogger.logEvent(EventName.CLICK_REMIX) {
                imageId(image.id)
            }
            // Not tied to the view model's lifecycle, so the counter is updated even after leaving the screen
            GlobalScope.launch {
                incrementRemixCounter(image.id)
            }
            val negativePrompts = negativePromptTerms.map { styleIdMapper.createPromptEntry(it) }
            val previousParameters = image.parameters
            // A stored negative prompt list is reused only when it is non-empty; an empty list
            // falls back to the default terms.
            val previousNegativePrompts = previousParameters.negativePrompts
                .takeIf { it.isNotEmpty() }
                ?: negativePrompts
            // Negative entries come before the positive ones in the editor's prompt list.
            val promptEntries = previousNegativePrompts + previousParameters.positivePrompts

            // Only text-to-image keeps its saved ratio; the other parameter kinds open with the
            // default. This `when` lists no `else`, so a new parameter type must be added here.
            val aspectRatio = when (previousParameters) {
                is TextToImageParameters -> previousParameters.ratio
                is ImageToImageParameters -> AspectRatio.default()
                is EditedImageParameters -> AspectRatio.default()
            }

            events.emit(
                PromptEditorRoute.OpenPromptEditor(
                    promptParameters = PromptParameters(
                        prompts = promptEntries,
                        aspectRatio = aspectRatio,
                        numberOfImages = 1,
                        styleIds = previousParameters.styleIds,
                    )
                )
            )
        }
    }
}
