/*
 * Reads the owner's state value on every call, so callers get the latest state instead of a stored
 * snapshot.
 */
package generation.progress

import generation.GenerationState

internal class UiStateGetter(
    private val owner: GenerationProgressStateHolder,
) : () -> GenerationState {
    override fun invoke(): GenerationState = owner.state.value
}
