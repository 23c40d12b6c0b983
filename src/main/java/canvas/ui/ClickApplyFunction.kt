package canvas.ui

import app.image.styles.ImageStylesEditingState

private class ClickApplyFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        // Checks run in order: cropping wins over prompts, prompts over styles; with none active
        // this throws.
        when {
            receiver.cropperState.hasSourceImage() -> {
                receiver.cropperState.setCropping(true)
            }
            receiver.promptState.isShowing() -> {
                receiver.promptState.commit()
            }
            receiver.stylesState.isEditing() -> {
                // Leaves style editing before saving the picker's current style names.
                receiver.stylesState.saveEditingState(ImageStylesEditingState(0))
                val styles = receiver.stylesState.pickerStateHolder.getStyleNames()
                receiver.stylesState.saveSelectedStyles(styles)
            }
            else -> {
                error("Apply button shouldn't be visible")
            }
        }
    }
}
