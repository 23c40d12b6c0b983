/*
 * Submits one piece of user feedback per call. It takes the current ImageService from the flow,
 * builds a request from the feedback type and message, and maps the ApiResult to an Outcome<Unit>.
 * Any exception other than cancellation becomes a failure value.
 */
package app.images.continuations

import model.FeedbackType
import api.images.ImageService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CancellationException
import net.solbeno.glaad.data.service.model.SubmitUserFeedbackRequest
import result.Outcome
import result.mapping.toResult

class SubmitUserFeedbackContinuation(
    private val flow: Flow<ImageService>,
    private val feedback: FeedbackType,
    private val message: String?
) {

    private val submitFeedback = suspend {
        val service = flow.first()
        // A null message is sent as an empty string.
        val request = SubmitUserFeedbackRequest(feedback, message.orEmpty())
        service.submitFeedback(request)
    }

    suspend operator fun invoke(): Outcome<Unit> {
        // Cancellation is rethrown; any other error becomes a failed result.
        return try {
            submitFeedback.invoke().toResult()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Outcome.Failure.Exception(e)
        }
    }
}
