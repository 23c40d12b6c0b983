package sticker.editor

import app.stickers.state.StickersStateHolder

class ConfirmDiscardChangesFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        // Clears showDiscardDialog first, then navigates up, passing true.
        stateHolder.showDiscardDialog.value = false
        stateHolder.navigateUp(true)
    }
}
