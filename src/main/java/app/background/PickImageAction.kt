/*
 * Handles a picked image URI: hides the picker, fixes the cropper to a custom ratio matching
 * cropSize, then loads the image, with onAddBackgroundImage receiving the cropped result.
 */
package app.background

import android.net.Uri
import crop2.CropRatio

internal class PickImageAction(
    private val state: BackgroundEditorState,
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        state.imagePickerVisible.value = false
        // cropSize must be non-null or requireNotNull throws; a width of 1080 and height of 1920
        // give a ratio of 0.5625.
        val crop = CropRatio.Custom(
            requireNotNull(state.cropSize).let { it.width.toFloat() / it.height },
        )
        val cropper = state.cropperStateHolder
        cropper.selectedRatio.value = crop
        cropper.loadImage(
            imageToCropUri = uri,
            onCropped = state.onAddBackgroundImage,
        )
    }
}
