/*
 * Submits a newly drawn mask for the current history entry and starts an in-paint generation on
 * that entry's current image. The bitmap is saved to a file, and the saved file becomes the
 * request's selection image. The request is emitted for navigation and stored in currentRequest
 * with the next history index, for OnReceiveResponseCoroutine. The current entry then records the
 * selection paths and the prompt, and the first mask and action if none are stored yet. The
 * generating flag lives on viewModel, while data is read and written through sourceViewModel.
 */
package inpaint.ui

import android.graphics.Bitmap
import ai.BrushTypeEnum
import ai.GenerationParameters
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import events.generation.UsageMetadataFactory
import image.generation.model.FeatureUsageInfo
import image.generation.model.GenerationSource
import imagecreator.colorpicker.SketchPaths
import inpaint.history.InPaintHistoryEffect.NavigateToImageGeneration
import inpaint.history.InPaintHistoryEffect.ShowGenericError
import kotlinx.coroutines.flow.updateAndGet
import net.solbeno.glaad.ui.models.PromptEntry

internal class GenerateNewInputCoroutine(
  private val viewModel: InPaintViewModel,
  private val sourceViewModel: InPaintViewModel,
  private val editMode: BrushTypeEnum,
  private val inputImages: List<PromptEntry>?,
  private val inputBitmap: Bitmap,
  private val sessionParams: SketchPaths,
) {
  suspend fun run() {
    viewModel.isGeneratingFlow.value = true
    val currentIndex = sourceViewModel.historyFlow.value.getOrNull(sourceViewModel.historyIndexFlow.value)
    if (currentIndex == null) {
      viewModel.isGeneratingFlow.value = false
      return
    }
    // REMOVE sends no prompts at all. Every other mode throws if inputImages is null.
    val prompts = when (editMode) {
      BrushTypeEnum.REMOVE -> emptyList()
      else -> requireNotNull(inputImages)
    }
    // The drawn bitmap is stored as the mask of the request and is no longer needed afterwards.
    val saveMaskUri = sourceViewModel.saveImageToFile.saveToFile(inputBitmap).also {
      // The bitmap is recycled whether or not saving worked, so callers must not use inputBitmap
      // after run.
      inputBitmap.recycle()
    }
    // A failed save shows a generic error and returns without changing history or currentRequest.
    if (saveMaskUri == null) {
      sourceViewModel.navigationEvents.emit(ShowGenericError)
      viewModel.isGeneratingFlow.value = false
      return
    }

    val positivePrompts = sourceViewModel.filterPrompts(prompts, false)
    val negativePrompts = sourceViewModel.filterPrompts(prompts, true)
    val promptResult = GenerationParameters.InPaintParameters(positivePrompts, negativePrompts, editMode)

    val walletModel = requireNotNull(sourceViewModel.inPaintRequest.get())
    val metadata = sourceViewModel.loggableMetadataMapper.createMetadata(
        currentIndex.featureUsageInfo,
        GenerationSource.SESSION,
    )
    // Unlike the reroll, the source is the entry's current image, not its original one, so edits
    // build on the latest result.
    val request = GenerationRequest.InPaint(
        parameters = promptResult,
        sourceImageUri = currentIndex.imageUri,
        selectionImageUri = saveMaskUri,
        sessionId = walletModel.sessionId,
        loggableMetadata = metadata,
        isSemanticReroll = false,
    )
    sourceViewModel.navigationEvents.emit(NavigateToImageGeneration(request))
    sourceViewModel.currentRequest.set(
        InPaintViewModel.ImageGenerationRequestWithMetadata(
            request = request,
            selectionPaths = sessionParams,
            index = sourceViewModel.historyIndexFlow.value + 1,
        )
    )
    // The ?: operators keep the first mask and action an entry was submitted with, which
    // GenerateFromOriginalCoroutine reuses. A REMOVE with null inputImages leaves the prompt
    // unchanged.
    sourceViewModel.historyFlow.updateAndGet {
      it.toMutableList().apply {
        set(
            sourceViewModel.historyIndexFlow.value,
            get(sourceViewModel.historyIndexFlow.value).let { item ->
              item.copy(
                  selectionPaths = sessionParams,
                  submittedSelectionPaths = sessionParams,
                  originalSelectionImageUri = item.originalSelectionImageUri ?: saveMaskUri,
                  prompt = inputImages ?: item.prompt,
                  originalAction = item.originalAction ?: editMode,
                  featureUsageInfo = FeatureUsageInfo(false, false, false, false),
              )
            },
        )
      }
    }
    viewModel.isGeneratingFlow.value = false
  }
}
