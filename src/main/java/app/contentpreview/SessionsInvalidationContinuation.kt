package app.contentpreview

import net.solbeno.glaad.features.profile.usecase.GetContentPreviewItemsUseCase

internal class SessionsInvalidationContinuation(private val useCase: GetContentPreviewItemsUseCase) : suspend (Boolean) -> Unit {

    /**
     * The received value is ignored. Every call invalidates the sessions.
     */
    override suspend operator fun invoke(value: Boolean) {
        useCase.validityHolder.invalidate()
    }
}
