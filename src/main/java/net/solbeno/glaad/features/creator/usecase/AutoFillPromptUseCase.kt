/*
 * Splits prompt entries by whether their category is set and sends only the categorized ones to
 * the repository's auto-fill on the IO dispatcher. It then reports either a failure or the merged
 * and newly added entry lists.
 */
package net.solbeno.glaad.features.creator.usecase

import app.images.continuations.ImagesRepository
import image.generation.model.PromptEntry2
import kotlinx.coroutines.withContext
import result.Outcome
import logging.Logger2

class AutoFillPromptUseCase(private val repository: ImagesRepository) {
    suspend fun autoFill(allEntries: ArrayList<PromptEntry2>): AutoFillPromptResult {
        // pairEmpty holds the entries whose category is set, and pairNotEmpty holds those without
        // one.
        val pairEmpty = allEntries.filter { it.category != null }
        val pairNotEmpty = allEntries.filter { it.category == null }
        val result = withContext(repository.dispatchers.ioDispatcher) {
            repository.requestAutoFill(repository.service, pairEmpty)
        }
        return when (result) {
            is Outcome.Failure -> {
                // The failure is logged and not thrown.
                Logger2.error(AutoFillPromptFailedException(result.error))
                AutoFillPromptResult.AutoFillingPromptFailed
            }

            is Outcome.Success -> {
                // The returned entries come first, then the uncategorized ones. For input [A(cat),
                // B(null)] and result [A, C], this gives [A, C, B].
                val allEntrySorted = result.value + pairNotEmpty
                // Drops every returned entry equal to one that was sent, so in that example
                // newEntries is [C].
                val newEntrySorted = result.value - pairEmpty.toHashSet()
                AutoFillPromptResult.PromptAutoFilled(allEntries = allEntrySorted, newEntries = newEntrySorted)
            }
        }
    }

    class AutoFillPromptFailedException(
        cause: Throwable?,
    ) : RuntimeException(
            "Failed to automatically fill prompt",
            cause,
        )

    sealed interface AutoFillPromptResult {
        data object AutoFillingPromptFailed : AutoFillPromptResult

        data class PromptAutoFilled(
            val allEntries: List<PromptEntry2>,
            val newEntries: List<PromptEntry2>,
        ) : AutoFillPromptResult
    }
}
