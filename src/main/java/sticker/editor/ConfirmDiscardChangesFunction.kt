package sticker.editor

import app.stickers.state.StickersStateHolder

class ConfirmDiscardChangesFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        // Clears canRedo first, then navigates up, passing true.
        stateHolder.canRedo.value = false
        stateHolder.navigateUp(true)
    }
}
