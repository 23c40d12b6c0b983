/*
 * Handles the apply button by acting on the editing mode that is active, checked in a fixed order:
 * a cropper source image first, then a showing prompt, then style editing.
 */
package canvas.ui

import app.image.styles.ImageStylesEditingState

internal class ClickApplyFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        when {
            receiver.cropperStateHolder.hasSourceImage() -> {
                receiver.cropperStateHolder.setCropping(true)
            }
            receiver.promptStateHolder.isShowing() -> {
                receiver.promptStateHolder.commit()
            }
            receiver.stylesStateHolder.isEditing() -> {
                // Resets the styles editing state, then reads the picker's current selection and
                // saves it as the selected styles.
                receiver.stylesStateHolder.saveEditingState(ImageStylesEditingState())
                val styles = receiver.stylesStateHolder.pickerStateHolder.getSelectedStyles()
                receiver.stylesStateHolder.saveSelectedStyles(styles)
            }
            else -> {
                // If no mode is active, error() throws IllegalStateException.
                error("Apply button shouldn't be visible")
            }
        }
    }
}
