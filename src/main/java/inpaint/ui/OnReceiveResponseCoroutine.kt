package inpaint.ui

import app.imagegen.ImageGenerationViewModel
import generation.GenerationResult
import kotlinx.coroutines.flow.updateAndGet

private class OnReceiveResponseCoroutine(
  private val viewModel: InPaintViewModel,
  private val response: ImageGenerationViewModel.GenerateImageResponse2,
  private val sourceViewModel: InPaintViewModel
) {
  suspend fun run() {
    viewModel.isGeneratingFlow.value = true
    // Only standalone images become history entries. Other results change nothing.
    val image = response.result as? GenerationResult.StandaloneImage
    if (image == null) {
      viewModel.isGeneratingFlow.value = false
      return
    }
    // getAndSet(null) consumes the pending request, so each request is applied at most once.
    val nextRequest = sourceViewModel.currentRequest.getAndSet(null)
    if (nextRequest == null) {
      viewModel.isGeneratingFlow.value = false
      return
    }
    val item = sourceViewModel.generatedHistoryItem(nextRequest, image.image)
    if (item != null) {
      sourceViewModel.promptsFlow.updateAndGet {
        // Drops entries from originalIndex on and appends item. With originalIndex 3, item becomes
        // index 3.
        it.subList(0, nextRequest.originalIndex) + item
      }
      sourceViewModel.historyIndexFlow.value = sourceViewModel.promptsFlow.value.lastIndex
    }
    viewModel.isGeneratingFlow.value = false
  }
}
