/*
 * Holds the stickers split by layer, plus flags for moving a sticker forward or backward.
 */
package sticker.editor

internal data class ChangeStickerZResult(
    val stickers: StickersByLayer,
    val canMoveForward: Boolean,
    val canMoveBackward: Boolean
)
