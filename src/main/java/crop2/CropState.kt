/*
 * Creates one CropStateHolder per composition position and keeps it, with its image and callback
 * states, across recompositions.
 */
package crop2

import android.graphics.Bitmap

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext

@Composable
internal fun rememberCropState(): CropStateHolder {
    val context = LocalContext.current

    val sourceImageState = remember { mutableStateOf<ImageBitmap?>(null) }
    val onImageCroppedCallbackState = remember { mutableStateOf<(Bitmap) -> Unit>({}) }
    // Remembered without keys, so the holder keeps the first context and these same state objects.
    return remember {
        CropStateHolder(context, sourceImageState, onImageCroppedCallbackState)
    }
}
