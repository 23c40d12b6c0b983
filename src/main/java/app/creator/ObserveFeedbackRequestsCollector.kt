/*
 * Copies each feedback-request flag it receives into the view model's UI state, replacing the
 * previous value.
 */
package app.creator

import kotlinx.coroutines.flow.update

class ObserveFeedbackRequestsCollector(
    private val viewModel: CreatorViewModel
) {
    suspend operator fun invoke(feedbackRequested: Boolean) {
        viewModel.uiState.update {
            it.copy(shouldRequestFeedback = feedbackRequested)
        }
    }
}
