/*
 * Click handler that asks the state holder to redo one step.
 */
package sticker.editor

import app.stickers.state.StickersStateHolder

internal class ClickRedoFunction(private val receiver: StickersStateHolder) : Function0<Unit> {
    override fun invoke() {
        receiver.redo()
    }
}
