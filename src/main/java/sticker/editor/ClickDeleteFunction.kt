/*
 * Removes the sticker being dragged. It looks up the dragged id, and if the sticker and its
 * location are found, it performs a RemoveSticker with them; otherwise it does nothing.
 */
package sticker.editor

import app.stickers.state.StickersStateHolder
import editor.sticker.StickerAction

internal class ClickDeleteFunction(private val receiver: StickersStateHolder) : Function0<Unit> {
    override fun invoke() {
        val stickerId = receiver.draggedStickerId.longValue
        val stickerWithLocation = receiver.findStickerWithLocation(stickerId) ?: return
        val sticker = stickerWithLocation.first
        val location = stickerWithLocation.second
        val action = StickerAction.RemoveSticker(sticker, location)
        receiver.performAction(action)
    }
}
