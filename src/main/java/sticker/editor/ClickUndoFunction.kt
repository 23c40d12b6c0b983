/*
 * Click handler that asks the state holder to undo one step.
 */
package sticker.editor

import app.stickers.state.StickersStateHolder

internal class ClickUndoFunction(private val receiver: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        receiver.undo()
    }
}
