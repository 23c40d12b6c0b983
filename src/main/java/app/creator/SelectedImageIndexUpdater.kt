/*
 * Stores a selected count in uiState as the pre-filled outputsCount. toInt truncates the Number,
 * so 2.7 becomes 2. When there are no pre-filled parameters, the field stays null.
 */
package app.creator

import kotlinx.coroutines.flow.update

class SelectedImageIndexUpdater(
    private val viewModel: CreatorViewModel,
) : suspend (Number) -> Unit {

    override suspend fun invoke(index: Number) {
        viewModel.uiState.update { uiState ->
            uiState.copy(
                preFilledParameters = uiState.preFilledParameters?.copy(outputsCount = index.toInt()),
            )
        }
    }
}
