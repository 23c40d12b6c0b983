/*
 * Draws one image item with the given modifier and session state; the item is fixed when this
 * object is created.
 */
package image.session.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import lorberia.PromptImage as PromptImage2

internal class ScreenContentLambda(
    private val modifier: Modifier,
    private val state: ImageSessionStateHolder,
    private val item: PromptImage2,
) {
    @Composable
    operator fun invoke() {
        ImageItem(modifier, state, item)
    }
}
