package gallery.details.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import image.generation.model.ImageStyle2
import prompts.PromptParameters
import ai.PromptImage2

class RemixScreenState(
    imageState: MutableState<PromptImage2?>,
    ratioState: MutableState<Ratio?>,
    stylesState: MutableState<List<ImageStyle2>?>,
    val onClickRemix: () -> Unit,
    val navigateToCreator: (PromptParameters) -> Unit,
    val navigateUp: (Boolean) -> Unit,
) {
    /**
     * The states arrive mutable but are exposed read-only, so only the code that created them can
     * change them.
     */
    val stylesState: State<List<ImageStyle2>?> = stylesState
    val imageState: State<PromptImage2?> = imageState
    val ratioState: State<Ratio?> = ratioState
}
