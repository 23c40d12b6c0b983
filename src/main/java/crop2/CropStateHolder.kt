/*
 * Holds the crop screen's shared state: the source image, the callback for the cropped result, the
 * selected ratio (Flexible at first) and a cropping flag. loadImage must run first, so CropContent
 * has an image to show and a callback for the result.
 */
package crop2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import core.data.loadBitmap

internal class CropStateHolder(
    private val context: Context,
    val sourceImageState: MutableState<ImageBitmap?>,
    val onImageCroppedCallbackState: MutableState<(Bitmap) -> Unit>
) {
    private val cropping = mutableStateOf(false)
    val selectedRatio = mutableStateOf<CropRatio>(CropRatio.Flexible)

    fun hasSourceImage() = sourceImageState.value != null

    fun getCropping() = cropping.value

    fun setCropping(value: Boolean) {
        cropping.value = value
    }

    fun loadImage(
        imageToCropUri: Uri,
        onCropped: (Bitmap) -> Unit
    ) {
        // If loading yields null, the image state becomes null, so hasSourceImage is false and
        // CropContent draws nothing, though the callback is still replaced.
        sourceImageState.value = imageToCropUri
            .loadBitmap(context)
            ?.asImageBitmap()

        onImageCroppedCallbackState.value = onCropped
    }
}
