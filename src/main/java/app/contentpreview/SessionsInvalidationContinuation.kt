package app.contentpreview

import net.solbeno.glaad.features.profile.usecase.GetContentPreviewItemsUseCase

internal class SessionsInvalidationContinuation(private val useCase: GetContentPreviewItemsUseCase) : suspend (Boolean) -> Unit {

    /**
     * The received value is ignored. Every call marks the sessions valid again (they are being
     * reloaded).
     */
    override suspend operator fun invoke(value: Boolean) {
        useCase.validityHolder.validate()
    }
}
