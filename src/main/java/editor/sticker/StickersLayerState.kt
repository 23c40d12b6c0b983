/*
 * Describes one layer: its image URI, empty by default, and its stickers.
 */
package editor.sticker

import android.net.Uri

data class StickersLayerState(
  val imageUri: Uri = Uri.EMPTY,
  val stickers: List<TextStickerEntry> = emptyList(),
)
