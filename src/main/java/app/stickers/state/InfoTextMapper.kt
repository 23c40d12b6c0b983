/*
 * Returns a copy of a text sticker with its text replaced by the constructor's string.
 */
package app.stickers.state

import app.sticker.TextStickerInfo

internal class InfoTextMapper(private val text: String) : (TextStickerInfo) -> TextStickerInfo {
    override fun invoke(info: TextStickerInfo): TextStickerInfo =
        info.copy(text = text)
}
