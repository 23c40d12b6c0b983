package app.draw

/** Undoes the most recent stroke and turns [DrawScreenState.isBrushPickerVisible] off once nothing is left to undo. */
internal class UndoClickAction(
    val drawScreenState: DrawScreenState,
) : () -> Unit {
    override fun invoke() {
        drawScreenState.drawStateHolder.undo()
        // Checked after undo() so the picker hides as soon as the last stroke is gone.
        if (!drawScreenState.drawStateHolder.canUndoState.value) {
            drawScreenState.isBrushPickerVisible.value = false
        }
    }
}
