package app.contentpreview

import net.solbeno.glaad.features.profile.usecase.GetContentPreviewItemsUseCase
import validity.ValidityHolder

internal class SessionsInvalidationContinuation(private val useCase: GetContentPreviewItemsUseCase) : suspend (Boolean) -> Unit {

    /**
     * The received value is ignored. Every call invalidates the SESSIONS key.
     */
    override suspend operator fun invoke(value: Boolean) {
        useCase.validityHolder.invalidate(
            ValidityHolder.Key.SESSIONS
        )
    }
}
