package inpaint.ui

import androidx.compose.ui.unit.IntSize
import app.ui.compose.aspectRatio

// Updates the viewport ratio of the inscribed content when the measured size changes
internal class InPaintSizeChangeLambda(
    private val inPaintState: InPaintStateHolder,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // Recomputed on every measured size, so the stored ratio always matches the latest layout.
        inPaintState.inscribedContentStateHolder.viewportRatio.floatValue = size.width.toFloat() / size.height
    }
}
