/*
 * Recorded sticker edits: add and remove keep the sticker's z, updates keep both versions, and z
 * changes carry a signed delta.
 */
package editor.sticker

sealed interface StickerAction {
  data class AddSticker(
    val sticker: TextStickerEntry,
    val z: StickerZ,
  ) : StickerAction

  data class RemoveSticker(
    val sticker: TextStickerEntry,
    val z: StickerZ,
  ) : StickerAction

  data class UpdateSticker(
    val oldSticker: TextStickerEntry,
    val updatedSticker: TextStickerEntry,
  ) : StickerAction

  data class ChangeStickerZ(
    val stickerId: Long,
    val delta: Int,
  ) : StickerAction
}
