/*
 * Hides the image picker, then makes the picked URI the screen model's image.
 */
package canvas.ui

import android.net.Uri

internal class PickImageFunction(private val receiver: CanvasScreenModel) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        receiver.showImagePicker.value = false
        receiver.setImageUri(uri)
    }
}
