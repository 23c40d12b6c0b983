/*
 * Draw callback that fills the whole draw area with the editing holder's overlay color, which it
 * reads on every draw.
 */
package sticker.editor

import androidx.compose.ui.graphics.drawscope.DrawScope
import app.stickers.state.StickersStateHolder

internal class DrawBehindColor(private val viewModel: StickersStateHolder) : Function1<DrawScope, Unit> {
    override fun invoke(drawBehind: DrawScope) { // $this$drawBehind
        drawBehind.drawRect(color = viewModel.editingStateHolder.overlayColor.value)
    }
}
