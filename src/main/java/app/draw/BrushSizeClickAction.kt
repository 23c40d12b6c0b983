package app.draw

/**
 * Sets the brush size holder's dragging flag to true; it never resets it.
 */
internal class BrushSizeClickAction(private val receiver: DrawScreenState) : () -> Unit {
    override fun invoke() {
        receiver.brushSizeStateHolder.isDragging.value = true
    }
}
