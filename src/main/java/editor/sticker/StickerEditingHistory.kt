/*
 * Holds the layer image URIs, the recorded actions and the index of the next action.
 */
package editor.sticker

import android.net.Uri

data class StickerEditingHistory(
  val backgroundImageUri: Uri? = null,
  val foregroundImageUri: Uri = Uri.EMPTY,
  val actions: List<StickerAction> = emptyList(),
  val nextActionIndex: Int = 0,
)
