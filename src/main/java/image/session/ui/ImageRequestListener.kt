/*
 * Coil listener that records the aspect ratio of a successfully loaded prompt image in the session
 * state holder, keyed by image id. Start, cancel and error do nothing.
 */
package image.session.ui

import android.graphics.drawable.BitmapDrawable
import app.ui.compose.aspectRatio
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import lorberia.PromptImage as PromptImage2

internal class ImageRequestListener(private val holder: ImageSessionStateHolder, private val request: PromptImage2) : ImageRequest.Listener {

    override fun onStart(r: ImageRequest) = Unit

    override fun onCancel(r: ImageRequest) = Unit

    override fun onError(r: ImageRequest, result: ErrorResult) = Unit

    override fun onSuccess(r: ImageRequest, result: SuccessResult) {
        val drawable = result.drawable
        // Any drawable that is not a BitmapDrawable throws IllegalStateException.
        val bitmap =
            when (drawable) {
                is BitmapDrawable -> drawable.bitmap
                else -> null
            } ?: error("Unexpected drawable type ${drawable::class.java.name}")
        // The += assigns a new map to the state, and loading the same id again overwrites its
        // ratio.
        holder.imageAspectsState.value += request.id to bitmap.aspectRatio()
    }
}
