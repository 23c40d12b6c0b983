/*
 * Draws the node's own content first and then a full-size rectangle in the overlay color, so the
 * color lies on top of the content.
 */
package sticker.editor

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import app.stickers.state.StickersStateHolder

internal class DrawColorWithContent(private val viewModel: StickersStateHolder) : Function1<ContentDrawScope, Unit> {
    override fun invoke(drawWithContent: ContentDrawScope) { // $this$drawWithContent
        drawWithContent.drawContent()
        drawWithContent.drawRect(color = viewModel.editingStateHolder.overlayColor.value)
    }
}
