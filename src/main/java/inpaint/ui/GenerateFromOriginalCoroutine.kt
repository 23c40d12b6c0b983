package inpaint.ui

import ai.GenerationParameters
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import events.generation.UsageMetadataFactory
import image.generation.model.FeatureUsageInfo
import image.generation.model.GenerationSource
import inpaint.history.InPaintHistoryEffect.NavigateToImageGeneration
import kotlinx.coroutines.flow.updateAndGet

private class GenerateFromOriginalCoroutine(
  private val viewModel: InPaintViewModel,
  private val sourceViewModel: InPaintViewModel,
  private val originalImages: List<Selection.Path>?,
) {
  /**
   * Regenerates from the entry's original image with its stored mask and original action. A null
   * originalAction, maskUri or wallet model throws.
   */
  suspend fun run() {
    viewModel.isGeneratingFlow.value = true
    val state = sourceViewModel.promptsFlow.value.getOrNull(sourceViewModel.historyIndexFlow.value)
    if (state == null) {
      viewModel.isGeneratingFlow.value = false
      return
    }
    // A null argument falls back to the selection paths the entry started with.
    val originalImagesInternal = originalImages ?: state.originalSelectionPaths
    val positivePrompts = sourceViewModel.filterPrompts(originalImagesInternal, false)
    val negativePrompts = sourceViewModel.filterPrompts(originalImagesInternal, true)
    val editMode = requireNotNull(state.originalAction)
    val promptResult = GenerationParameters.Prompt(positivePrompts, negativePrompts, editMode)
    val originalImage = state.originalImageUri
    val currentImage = requireNotNull(state.maskUri)
    val walletModel = requireNotNull(sourceViewModel.lastWalletModel.get())
    val metadata = UsageMetadataFactory.createMetadata(
        sourceViewModel.loggableMetadataMapper,
        state.featureUsageInfo,
        GenerationSource.SESSION,
        imageGenerationLocation = null,
    )
    // Unlike a new input, this request keeps the original image's EXIF data.
    val request = GenerationRequest.InPaint(
        inPaintPrompt = promptResult,
        imageUri = originalImage,
        maskUri = currentImage,
        sessionId = walletModel.sessionId,
        metadata = metadata,
        maintainExifData = true,
    )
    sourceViewModel.navigationEvents.emit(NavigateToImageGeneration(request))
    sourceViewModel.currentRequest.set(
        InPaintViewModel.PendingRequest(
            inPaintRequest = request,
            sketchParams = state.selectionPaths ?: state.submittedSelectionPaths,
            originalIndex = sourceViewModel.historyIndexFlow.value + 1,
        ),
    )
    // Only the prompt and usage flags change here. A null originalImages keeps the stored prompt.
    sourceViewModel.promptsFlow.updateAndGet {
      it.toMutableList().apply {
        set(sourceViewModel.historyIndexFlow.value, get(sourceViewModel.historyIndexFlow.value).copy(prompt = originalImages ?: state.prompt, featureUsageInfo = FeatureUsageInfo(false, false, false, false)))
      }
    }
    viewModel.isGeneratingFlow.value = false
  }
}
