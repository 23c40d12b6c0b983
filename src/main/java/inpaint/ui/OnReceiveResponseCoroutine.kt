/*
 * Turns a finished generation response into a history entry. It takes the request stored by the
 * generate coroutines and builds an item from the generated image. It then replaces the history
 * after the stored index with that item and selects it.
 */
package inpaint.ui

import app.imagegen.ImageGenerationViewModel
import generation.GenerationResult
import kotlinx.coroutines.flow.updateAndGet

internal class OnReceiveResponseCoroutine(
  private val viewModel: InPaintViewModel,
  private val response: ImageGenerationViewModel.GenerateImageResponse,
  private val sourceViewModel: InPaintViewModel
) {
  suspend fun run() {
    viewModel.isGeneratingFlow.value = true
    // Any result other than a standalone image is ignored, and history stays unchanged.
    val image = response.result as? GenerationResult.GeneratedAsStandaloneImage
    if (image == null) {
      viewModel.isGeneratingFlow.value = false
      return
    }
    // getAndSet clears the pending request, so a second response finds null and returns.
    val nextRequest = sourceViewModel.currentRequest.getAndSet(null)
    if (nextRequest == null) {
      viewModel.isGeneratingFlow.value = false
      return
    }
    val item = sourceViewModel.buildImageGenerationRequest(nextRequest, image.image)
    if (item != null) {
      sourceViewModel.historyFlow.updateAndGet {
        // Drops entries from originalIndex on and appends item. With index 3, item becomes
        // index 3.
        it.subList(0, nextRequest.index) + item
      }
      sourceViewModel.historyIndexFlow.value = sourceViewModel.historyFlow.value.lastIndex
    }
    viewModel.isGeneratingFlow.value = false
  }
}
