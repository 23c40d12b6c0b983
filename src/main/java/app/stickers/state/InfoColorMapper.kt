/*
 * Returns a copy of a text sticker whose style colour is the constructor's colour, with all other
 * fields kept.
 */
package app.stickers.state

import app.sticker.TextStickerInfo
import androidx.compose.ui.graphics.Color

internal class InfoColorMapper(private val color: Color) : (TextStickerInfo) -> TextStickerInfo {
    override fun invoke(info: TextStickerInfo): TextStickerInfo =
        info.copy(textStyle = info.textStyle.copy(color = color))
}
