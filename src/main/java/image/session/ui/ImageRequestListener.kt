package image.session.ui

import android.graphics.drawable.BitmapDrawable
import app.ui.compose.aspectRatio
import p.h_2
import p.p_2
import ai.PromptImage2

private class ImageRequestListener(private val holder: ImageSessionStateHolder, private val request: PromptImage2) : h_2.b_2 {

    override fun onStart() = Unit

    override fun onCancel() = Unit

    override fun a() = Unit

    /**
     * Only a BitmapDrawable result is accepted; any other drawable type throws with its class
     * name.
     */
    override fun b(result: p_2) {
        val drawable = result.a
        val bitmap =
            when (drawable) {
                is BitmapDrawable -> drawable.bitmap
                else -> null
            } ?: error("Unexpected drawable type ${drawable::class.java.name}")
        // This adds or replaces the entry for this image ID. Map plus builds a new map, so the
        // state sees a new value.
        holder.imageAspects.value += request.id to bitmap.aspectRatio
    }
}
