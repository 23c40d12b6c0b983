package sticker.editor

import app.stickers.state.StickersStateHolder

class DismissDiscardConfirmationFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    /**
     * Only clears canRedo; unlike confirming discard, it does not navigate up.
     */
    override fun invoke() {
        stateHolder.canRedo.value = false
    }
}
