/*
 * A text sticker with a numeric id, its info and its position.
 */
package editor.sticker

import app.sticker.StickerPosition
import app.sticker.TextStickerInfo

data class TextStickerEntry(
  val id: Long,
  val info: TextStickerInfo,
  val position: StickerPosition,
)
