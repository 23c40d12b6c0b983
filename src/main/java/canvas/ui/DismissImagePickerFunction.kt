/*
 * Hides the image picker without setting any image.
 */
package canvas.ui

internal class DismissImagePickerFunction(private val receiver: CanvasScreenModel) : () -> Unit {
    override fun invoke() {
        receiver.showImagePicker.value = false
    }
}
