package sticker.editor

import androidx.compose.runtime.Composable
import app.stickers.state.StickersStateHolder

/**
 * Wraps LayerOrderSheet as a parameterless composable that can be passed as content.
 */
class ZLayerControlsContent(private val editor: StickersStateHolder) {
    @Composable
    operator fun invoke() {
        LayerOrderSheet(editor)
    }
}
