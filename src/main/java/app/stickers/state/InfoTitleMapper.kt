/*
 * Returns a copy of a text sticker whose style is whatever StickersStateHolder.resolveTextAlign
 * computes from its current style.
 */
package app.stickers.state

import app.sticker.TextStickerInfo

internal class InfoTitleMapper(private val owner: StickersStateHolder) : (TextStickerInfo) -> TextStickerInfo {
    override fun invoke(info: TextStickerInfo): TextStickerInfo {
        val aligned = StickersStateHolder.resolveTextAlign(info.textStyle)
        return info.copy(textStyle = aligned)
    }
}
