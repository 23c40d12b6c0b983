package image.session.ui

import androidx.compose.runtime.Composable
import lorberia.PromptImage as PromptImage2

class AspectRatioContent(
    private val image: PromptImage2,
    private val progress: Float,
    private val isVisible: Boolean,
    private val onClick: () -> Unit
) {
    /**
     * Forwards the fixed image, progress, visibility and click handler to SessionImageItem.
     */
    @Composable
    operator fun invoke() {
        SessionImageItem(image, progress, isVisible, onClick)
    }
}
