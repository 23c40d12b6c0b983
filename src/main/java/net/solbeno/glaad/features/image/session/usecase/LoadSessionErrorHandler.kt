/*
 * Turns a non-null load error into a SessionNotLoadedException for one session, then logs it and
 * throws it. A null error passes through with no effect.
 */
package net.solbeno.glaad.features.image.session.usecase

import net.solbeno.glaad.features.image.common.types.SessionNotLoadedException
import retrofit2.HttpException
import logging.Logger2

class LoadSessionErrorHandler constructor(
    private val sessionId: String
) {

    fun handle(error: Throwable?) {
        if (error != null) {
            // A 404 response gets an extra SessionNotFoundException layer, so callers can tell a
            // missing session from other failures by the cause.
            val wrapped = if (error is HttpException && error.code() == 404) {
                SessionNotLoadedException(GetPromptSessionImagesUseCase.SessionNotFoundException(error), sessionId)
            } else {
                SessionNotLoadedException(error, sessionId)
            }
            Logger2.error(wrapped)
            throw wrapped
        }
    }
}
