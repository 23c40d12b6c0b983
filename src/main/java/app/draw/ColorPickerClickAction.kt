package app.draw

/**
 * Shows the aspect picker by setting its visibility flag on the screen state.
 */
internal class ColorPickerClickAction(private val receiver: DrawScreenState) : () -> Unit {
    override fun invoke() {
        receiver.isAspectPickerVisible.value = true
    }
}
