/*
 * Wraps one thumbnail's image, progress, visibility and click handler, and composes ImageThumbnail
 * with them unchanged when invoked.
 */
package image.session.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import lorberia.PromptImage as PromptImage2

class AspectRatioContent(
    private val image: PromptImage2,
    private val progress: Dp,
    private val isVisible: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        ImageThumbnail(image, progress, isVisible, onClick)
    }
}
