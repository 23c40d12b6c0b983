/*
 * Draws one bitmap over another in place, stretching the added layer across the whole output
 * bitmap.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

object BitmapOverlay {
    fun overlay(output: Bitmap, addedLayer: Bitmap) {
        Canvas(output).drawBitmap(
            addedLayer, null,
            Rect(0, 0, output.width, output.height), null
        )
    }
}
