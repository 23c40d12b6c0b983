/*
 * Starts a new in-paint generation from the unchanged starting point of the current history entry.
 * It uses the entry's original image, its first mask and its first brush action, with either the
 * given prompts or the entry's original prompt. The request is emitted as a navigation event and
 * also stored with the next history index. OnReceiveResponseCoroutine later uses that index to cut
 * history after the current entry. The generating flag is raised on viewModel, while all history
 * reads and writes go through sourceViewModel.
 */
package inpaint.ui

import ai.GenerationParameters
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import events.generation.UsageMetadataFactory
import image.generation.model.FeatureUsageInfo
import image.generation.model.GenerationSource
import inpaint.history.InPaintHistoryEffect.NavigateToImageGeneration
import kotlinx.coroutines.flow.updateAndGet
import net.solbeno.glaad.ui.models.PromptEntry

internal class GenerateFromOriginalCoroutine(
  private val viewModel: InPaintViewModel,
  private val sourceViewModel: InPaintViewModel,
  private val originalImages: List<PromptEntry>?,
) {
  suspend fun run() {
    viewModel.isGeneratingFlow.value = true
    val state = sourceViewModel.historyFlow.value.getOrNull(sourceViewModel.historyIndexFlow.value)
    if (state == null) {
      viewModel.isGeneratingFlow.value = false
      return
    }
    // A null argument falls back to the prompt the entry started with.
    val originalImagesInternal = originalImages ?: state.originalPrompt
    val positivePrompts = sourceViewModel.filterPrompts(originalImagesInternal, false)
    val negativePrompts = sourceViewModel.filterPrompts(originalImagesInternal, true)
    // Throws if the entry has no recorded action. GenerateNewInputCoroutine fills in
    // originalAction and originalSelectionImageUri on an entry's first submit.
    val editMode = requireNotNull(state.originalAction)
    val promptResult = GenerationParameters.InPaintParameters(positivePrompts, negativePrompts, editMode)
    val originalImage = state.originalImageUri
    val currentImage = requireNotNull(state.originalSelectionImageUri)
    val walletModel = requireNotNull(sourceViewModel.inPaintRequest.get())
    val metadata = sourceViewModel.loggableMetadataMapper.createMetadata(
        state.featureUsageInfo,
        GenerationSource.SESSION,
    )
    val request = GenerationRequest.InPaint(
        parameters = promptResult,
        sourceImageUri = originalImage,
        selectionImageUri = currentImage,
        sessionId = walletModel.sessionId,
        loggableMetadata = metadata,
        isSemanticReroll = true,
    )
    sourceViewModel.navigationEvents.emit(NavigateToImageGeneration(request))
    sourceViewModel.currentRequest.set(
        InPaintViewModel.ImageGenerationRequestWithMetadata(
            request = request,
            selectionPaths = state.selectionPaths ?: state.submittedSelectionPaths,
            index = sourceViewModel.historyIndexFlow.value + 1,
        ),
    )
    // The entry's image stays as it is. Its prompt becomes the given prompts, or state.prompt when
    // none are given, unlike the request above, which falls back to originalPrompt. All four
    // feature usage flags are reset to false.
    sourceViewModel.historyFlow.updateAndGet {
      it.toMutableList().apply {
        set(sourceViewModel.historyIndexFlow.value, get(sourceViewModel.historyIndexFlow.value).copy(prompt = originalImages ?: state.prompt, featureUsageInfo = FeatureUsageInfo(false, false, false, false)))
      }
    }
    viewModel.isGeneratingFlow.value = false
  }
}
