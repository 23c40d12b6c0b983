/*
 * Applies any pending z-order change as an action, then clears it so it is not applied again.
 */
package sticker.editor

import app.stickers.state.StickersStateHolder

class DismissReLayeringMenuFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        stateHolder.pendingStickerZChange.value?.let { stateHolder.performAction(it) }
        stateHolder.pendingStickerZChange.value = null
    }
}
