package sticker.editor

import app.stickers.state.StickersStateHolder

class AcknowledgeGenericErrorFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    /**
     * Acknowledging only clears showGenericErrorDialog; no other state is touched.
     */
    override fun invoke() {
        stateHolder.showGenericErrorDialog.value = false
    }
}
