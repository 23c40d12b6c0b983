package app.draw

/**
 * Flips the brush picker's visibility, so repeated calls alternate it between shown and hidden.
 */
internal class EraserClickAction(private val receiver: DrawScreenState) : () -> Unit {
    override fun invoke() {
        receiver.isBrushPickerVisible.value = receiver.isBrushPickerVisible.value.not()
    }
}
