/*
 * Bundles the remix screen's observable image, ratio and styles with its remix, creator-navigation
 * and navigate-up callbacks.
 */
package gallery.details.ui

import androidx.compose.runtime.State
import image.generation.model.ImageStyle2
import prompts.PromptParameters
import lorberia.PromptImage

class RemixScreenState(
    imageState: State<PromptImage?>,
    ratioState: State<Float>,
    stylesState: State<List<ImageStyle2>?>,
    val onClickRemix: () -> Unit,
    val navigateToCreator: (PromptParameters) -> Unit,
    val navigateUp: (Boolean) -> Unit,
) {
    /**
     * Composables reading these States' values recompose when the values change.
     */
    val stylesState: State<List<ImageStyle2>?> = stylesState
    val imageState: State<PromptImage?> = imageState
    val ratioState: State<Float> = ratioState
}
