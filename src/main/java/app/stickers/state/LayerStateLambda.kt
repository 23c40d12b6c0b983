/*
 * Reads the owner's pending sticker z-order change afresh on each call; it may be null.
 */
package app.stickers.state

import editor.sticker.StickerAction

internal class LayerStateLambda(private val owner: StickersStateHolder) : () -> StickerAction.ChangeStickerZ? {
    override fun invoke(): StickerAction.ChangeStickerZ? = owner.pendingStickerZChange.value
}
