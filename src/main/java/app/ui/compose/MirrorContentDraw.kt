/*
 * Draw block that mirrors content horizontally on the native canvas, for use where a
 * ContentDrawScope lambda is expected.
 */
package app.ui.compose

import android.graphics.Matrix
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.nativeCanvas

// Draws the content mirrored horizontally.
object MirrorContentDraw : Function1<ContentDrawScope, Unit> {

    override fun invoke(scope: ContentDrawScope) {
        val sx = -1f
        val sy = 1f

        val flip = Matrix()

        flip.setValues(
            floatArrayOf(
                sx, 0f,  0f,  // 0  1  2
                0f, sy,  0f,  // 3  4  5
                0f, 0f,  1f   // 6  7  8
            )
        )

        scope.apply {
            val frameworkCanvas = drawContext.canvas.nativeCanvas

            // Restoring in finally returns the canvas to its prior matrix even if drawing throws.
            val checkpoint = frameworkCanvas.save()
            try {
                // setMatrix replaces the matrix; translating by -width then maps x 0 to width and
                // x width to 0.
                frameworkCanvas.setMatrix(flip)
                frameworkCanvas.translate(frameworkCanvas.width * sx, 0f)
                drawContent()
            } finally {
                frameworkCanvas.restoreToCount(checkpoint)
            }
        }
    }
}
