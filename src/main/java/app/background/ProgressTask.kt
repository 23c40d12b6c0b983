/*
 * Sets isLoading on colorState, runs the given suspend action, then clears isLoading. The clear
 * runs only if the action returns normally.
 */
package app.background

import kotlinx.coroutines.flow.update

class ProgressTask(
    private val viewModel: BackgroundEditorViewModel,
    private val action: suspend () -> Unit,
) {
    suspend operator fun invoke() {
        viewModel.colorState.update { it.copy(isLoading = true) }
        action()
        viewModel.colorState.update { it.copy(isLoading = false) }
    }
}
