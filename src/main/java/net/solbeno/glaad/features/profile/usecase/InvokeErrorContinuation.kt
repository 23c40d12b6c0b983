package net.solbeno.glaad.features.profile.usecase

import logging.Logger2
import auth.state.AuthState as LoginState
import ai.PreviewState

// Passes the selector on, or logs and rethrows a load failure for it.
internal val invokeErrorContinuation: suspend (Any?, LoginState, PreviewState, Throwable?) -> PreviewState =
    { _, _, selector, error ->
        if (error != null) {
            // Wraps the error so the log names the failed preview, keeping the original as the
            // cause.
            val exception = GetContentPreviewItemsUseCase.ContentPreviewItemsNotLoadedException(error, selector)
            Logger2.error(exception)
            throw exception
        }
        selector
    }
