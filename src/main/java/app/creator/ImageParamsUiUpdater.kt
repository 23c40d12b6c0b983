/*
 * Converts a chosen aspect ratio to its UI model through parametersMapper and writes it into the
 * pre-filled parameters held in uiState. When preFilledParameters is null, the value passed to
 * copy is null as well.
 */
package app.creator

import image.generation.model.AspectRatio
import kotlinx.coroutines.flow.update

class ImageParamsUiUpdater(
    private val viewModel: CreatorViewModel,
    private val sessionHolder: CreatorViewModel,
) : suspend (AspectRatio) -> Unit {

    override suspend fun invoke(p1: AspectRatio) {
            viewModel.uiState.update { uiState ->
                uiState.copy(
                    uiState.preFilledParameters?.copy(
                        aspectRatio = sessionHolder.parametersMapper.toUiModel(p1),
                    ),
                )
            }
    }
}
