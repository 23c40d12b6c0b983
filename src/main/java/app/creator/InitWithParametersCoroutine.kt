/*
 * Suspending entry point that passes optional prompt parameters to the view model, where null
 * changes nothing.
 */
package app.creator

import prompts.PromptParameters

class InitWithParametersCoroutine(
    private val viewModel: CreatorViewModel,
    private val parameters: PromptParameters?) {
    suspend operator fun invoke() {
        viewModel.maybeSetPreFilledParameters(parameters)
    }
}
