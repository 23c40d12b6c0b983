package net.solbeno.glaad.features.image.session.usecase

import app.images.continuations.ImagesRepository
import retrofit2.HttpException

class GetPromptSessionImagesUseCase(
    val repository: ImagesRepository
) {

    /**
     * Wraps the HTTP error. LoadSessionErrorHandler builds this only for 404 responses.
     */
    class SessionNotFoundException(exception: HttpException) : Exception(exception)
}
