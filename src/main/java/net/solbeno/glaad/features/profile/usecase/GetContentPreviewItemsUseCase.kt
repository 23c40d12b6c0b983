package net.solbeno.glaad.features.profile.usecase

import auth.AuthApi
import mapping.InMemoryContentMapper
import ai.PreviewState
import app.images.continuations.ImagesRepository
import app.images.continuations.ProfileRepository
import validity.ValidityHolder
import java.io.IOException

class GetContentPreviewItemsUseCase(
    private val profileRepository: ProfileRepository,
    private val imagesRepository: ImagesRepository,
    private val authApi: AuthApi,
    private val mapper: InMemoryContentMapper,
    private val validityHolder: ValidityHolder,
) {
    /**
     * Thrown when a preview list fails to load; the message says whether images or sessions
     * failed.
     */
    class ContentPreviewItemsNotLoadedException(cause: Throwable?, selector: PreviewState) :
        IOException(Companion.describe(selector), cause) {

        companion object {
            /**
             * Lives in the companion because the superclass constructor needs the message before
             * an instance exists. The when has no else, so a new PreviewState subtype will not
             * compile until it gets a noun here.
             */
            private fun describe(selector: PreviewState): String =
                "Failed to load user's ${
                    when (selector) {
                        is PreviewState.PreviewingImages -> "images"
                        is PreviewState.PreviewingSessions -> "sessions"
                    }
                }"
        }
    }
}
