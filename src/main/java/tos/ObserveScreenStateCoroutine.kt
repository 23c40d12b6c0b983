/*
 * Sets the view model's screen state to Closed when the flag is true, otherwise to AskingToAccept.
 */
package tos

import app.request.state.RequestState

internal suspend fun observeScreenState(
    viewModel: TosViewModel,
    visible: Boolean
) {
    viewModel.screenState.value = if (visible) RequestState.Closed
    else RequestState.AskingToAccept
}
