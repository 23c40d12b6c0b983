package sticker.editor

import app.stickers.state.StickersStateHolder

class DismissDiscardConfirmationFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    /**
     * Only clears showDiscardDialog; unlike confirming discard, it does not navigate up.
     */
    override fun invoke() {
        stateHolder.showDiscardDialog.value = false
    }
}
