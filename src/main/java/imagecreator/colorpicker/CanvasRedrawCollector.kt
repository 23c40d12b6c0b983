/*
 * Redraws the shared sketch canvas on each revision emission. It clears the canvas, replays the
 * controller's recorded paths in order, then increments a counter state so the composable draws
 * the updated bitmap.
 */
package imagecreator.colorpicker

import android.graphics.PorterDuff
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import kotlinx.coroutines.flow.FlowCollector

class CanvasRedrawCollector(
    private val controller: SketchState,
    private val countState: MutableState<Int>,
    private val canvasState: MutableState<Canvas?>
): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as Number).toInt()
        val pool = paintPool
        // CLEAR mode wipes pixels to transparent, so removed paths vanish before the replay.
        canvasState.value?.nativeCanvas?.drawColor(Color.Transparent.toArgb(), PorterDuff.Mode.CLEAR)
        if (controller.drawPaths.isNotEmpty()) {
            controller.drawPaths.forEach {
                if (it.isErasePath) {
                    // Erase paths use the controller's current eraser paint, not the paint stored
                    // with the path.
                    canvasState.value?.drawPath(it.path, controller.eraserPaint)
                    return@forEach
                }
                canvasState.value?.drawPath(it.path, it.paint)
            }
        }
        countState.value++
        return
    }
}
