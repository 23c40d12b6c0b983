/*
 * Stores a stickers response before calling the done callback with false; ImageEditorScreen later
 * takes it with getAndSet(null).
 */
package app.imageeditor.nav

import features.stickers.StickersUseCase

// Stickers response handler
internal class StickersResponseHandler(
    private val viewModel: StickersUseCase,
    private val onDone: (Boolean) -> Unit
) : (StickersResponse) -> Unit {
    override fun invoke(response: StickersResponse) {
        viewModel.setResponse(response)
        onDone(false)
    }
}
