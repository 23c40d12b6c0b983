/*
 * Places a sticker by its layer, foreground or not, and its index within that layer.
 */
package editor.sticker

data class StickerZ(
  val isLayerForeground: Boolean,
  val indexInLayer: Int,
)
