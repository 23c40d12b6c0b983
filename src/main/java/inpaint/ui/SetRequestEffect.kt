/*
 * Applies a navigation request to the view model once. A new request stores the dismiss callback,
 * replaces the history with one entry for the request's image and the view model's prompt, and
 * starts wallet top-up collection.
 */
package inpaint.ui

import inpaint.InPaintUseCase
import inpaint.history.InPaintHistoryItem

/** Starts a fresh history from the request unless the same request is already applied. */
internal class SetRequestEffect(
    val viewModel: InPaintViewModel,
    val request: InPaintUseCase.InPaintRequest,
    val clearRequest: () -> Unit
) {

    operator fun invoke() {
        // getAndSet stores the request and returns the previous one in one step, so an equal
        // request leaves everything untouched.
        if (viewModel.inPaintRequest.getAndSet(request) != request) {
            viewModel.onDismissCallback = clearRequest
            val entries = viewModel.getImageUris()
            viewModel.historyFlow.value = listOf(
                InPaintHistoryItem(
                    originalImageUri = request.imageUri,
                    imageUri = request.imageUri,
                    imagePlaceholderUrl = request.imagePlaceholderUrl,
                    originalPrompt = entries,
                    prompt = entries,
                )
            )
            viewModel.walletUiState.collectToppedUpEvents()
        }
    }
}
