/*
 * Click handler that calls redo on the screen's sketch state.
 */
package app.draw

internal class RedoClickAction(
    val drawScreenState: DrawScreenState,
): () -> Unit {
    override fun invoke() {
        drawScreenState.drawStateHolder.redo()
    }
}
