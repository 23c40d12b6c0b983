/*
 * Sends prompt entries to the service for completion and maps the returned prompt back to domain
 * entries. An exception while calling is returned early as RuntimeFailure, and an error result
 * from the service becomes ThrowableFailure. An exception while mapping the reply is also a
 * RuntimeFailure.
 */
package app.images.continuations

import api.images.ImageService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.data.service.model.PromptRequestBody
import image.generation.model.PromptEntry2
import network.ApiResult
import result.Outcome

internal suspend fun autoFillPromptContinuation(imageServiceFlow: Flow<ImageService>,
                                                promptEntries: List<PromptEntry2>, adapter: ImagesRepository): Outcome<List<PromptEntry2>> {
    val response = try {
        imageServiceFlow.first().completePrompt(PromptRequestBody(promptEntries.map { entry ->
            adapter.mapper.toServiceEntry(entry)
        }))
    } catch (cancellation: CancellationException) {
        // Cancellation is rethrown in both blocks, so it is never reported as a failure.
        throw cancellation
    } catch (throwable: Throwable) {
        return Outcome.Failure.RuntimeFailure(throwable)
    }
    return try {
        when (response) {
            is ApiResult.Success -> Outcome.Success(response.value.prompt.map {
                adapter.mapper.toDomainEntry(it)
            })
            is ApiResult.Result -> Outcome.Failure.ThrowableFailure(response.error)
        }
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        Outcome.Failure.RuntimeFailure(throwable)
    }
}
