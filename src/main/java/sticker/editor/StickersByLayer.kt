/*
 * Holds text stickers by layer; background may be null, foreground never.
 */
package sticker.editor

import editor.sticker.TextStickerEntry

data class StickersByLayer(
    val background: List<TextStickerEntry>?,
    val foreground: List<TextStickerEntry>
)
