/*
 * Completes the feedback request on the use case's IO dispatcher, passing whether it was
 * dismissed.
 */
package app.creator

import kotlinx.coroutines.withContext

suspend fun CreatorViewModel.onCloseFeedback(dismissed: Boolean) {
    val useCase = completeFeedbackRequest
    withContext(useCase.dispatchers.ioDispatcher) {
        useCase(dismissed)
    }
}
