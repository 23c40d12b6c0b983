/*
 * Returns the view model's pending generation request while swapping in null, so a second call
 * gets null.
 */
package app.nav.primary

import app.imagegen.ImageGenerationViewModel

class ConsumePendingParams(private val pendingRef: ImageGenerationViewModel) : () -> ImageGenerationViewModel.GenerationRequest? {
    override fun invoke(): ImageGenerationViewModel.GenerationRequest? {
        return pendingRef.pendingRequest.getAndSet(null)
    }
}
