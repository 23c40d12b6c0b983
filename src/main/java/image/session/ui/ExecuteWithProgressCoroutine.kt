/*
 * Raises the view model's isPromptLoading flag while the suspend block runs, then clears it.
 */
package image.session.ui

private suspend inline fun executeWithProgress(
    viewModel: ImageSessionViewModel,
    block: suspend () -> Unit,
) {
    viewModel.isPromptLoading.value = true
    block()
    viewModel.isPromptLoading.value = false
}
