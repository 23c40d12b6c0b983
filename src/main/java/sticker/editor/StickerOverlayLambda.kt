package sticker.editor

import androidx.compose.runtime.Composable
import app.stickers.state.StickersStateHolder
import editor.sticker.TextStickerEntry

internal class StickerOverlayLambda(
    private val stickers: List<TextStickerEntry>,
    private val editor: StickersStateHolder,
    private val enabled: Boolean,
    private val index : Int,
) {
    @Composable
    operator fun invoke() {
        // The index is not passed; the overlays get stickers, editor and enabled.
        StickerOverlays(stickers, editor, enabled)
    }
}
