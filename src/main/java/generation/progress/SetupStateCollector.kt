/*
 * Reacts to generation states by passing each completed response to the holder and then deciding
 * what happens next; it ignores every other state.
 */
package generation.progress

import generation.GenerationResult
import generation.GenerationState

internal class SetupStateCollector(
    private val holder: GenerationProgressStateHolder,
) {
    suspend fun collect(state: GenerationState) {
        when (state) {
            is GenerationState.GenerationCompleted -> {
                val response = state.response
                holder.onResponse(response)
                val result = response.result
                // A completed new session navigates to the new image. Any other non-failure result
                // only clears loading, and a failure leaves loading unchanged.
                if (result is GenerationResult.GeneratedIntoSession && response.isNewSession) {
                    holder.onNavigate(result.sessionId, result.imageId)
                } else if (result !is GenerationResult.GenerationFailure) {
                    holder.onLoadingChanged(false)
                }
            }

            else -> {}
        }
    }
}
