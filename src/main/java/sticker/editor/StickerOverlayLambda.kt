package sticker.editor

import androidx.compose.runtime.Composer
import app.stickers.state.StickersStateHolder
import editor.sticker.TextStickerEntry

internal class StickerOverlayLambda(
    private val stickers: List<TextStickerEntry>,
    private val editor: StickersStateHolder,
    private val enabled: Boolean,
    private val index : Int,
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, changed: Int) {
        // The changed flags and index are not passed; the overlays get stickers, editor, enabled
        // and composer.
        StickerOverlays(stickers, editor, enabled, composer)
    }
}
