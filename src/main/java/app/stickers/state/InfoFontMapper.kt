/*
 * Returns a copy of a text sticker whose text style uses the font family given at construction,
 * with the rest of the style kept.
 */
package app.stickers.state

import app.sticker.TextStickerInfo
import androidx.compose.ui.text.font.FontFamily

internal class InfoFontMapper(family: FontFamily?) : (TextStickerInfo) -> TextStickerInfo {
    private val fontFamily: FontFamily? = family

    override fun invoke(info: TextStickerInfo): TextStickerInfo {
        // A null family is passed through as the style's font family.
        val updatedStyle = info.textStyle.copy(fontFamily = fontFamily)
        return info.copy(textStyle = updatedStyle)
    }
}
