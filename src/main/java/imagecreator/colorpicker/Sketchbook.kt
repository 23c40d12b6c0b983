/*
 * Provides a Compose drawing surface whose strokes go into an offscreen ImageBitmap held by the
 * controller. Touch moves draw short segments straight into that bitmap while building the full
 * stroke path. On finger-up, the path and a copy of its paint are stored in controller.drawPaths
 * for undo and replay. A layout size change allocates a new bitmap and canvas, which restarts the
 * revision collector. Each frame draws, in order, a background rectangle, an optional previous
 * bitmap scaled to cover the area, and then the sketch bitmap.
 */
package imagecreator.colorpicker

import android.graphics.BitmapShader
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.view.MotionEvent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import androidx.core.util.Pools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds at most two reusable Paint objects; acquire returns null when the pool is empty, so
 * callers fall back to a new Paint.
 */
val paintPool = Pools.SimplePool<Paint>(2)

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun Sketchbook(
    modifier: Modifier,
    controller: SketchState,
    strokeColor: Color = Color.Transparent,
    bitmap: ImageBitmap? = null,
    onPathDrawn: ((Path) -> Unit)? = null,
    onTouch: ((x: Float, y: Float, action: Int) -> Unit)? = null,
    onUndoRedoChanged: ((Boolean, Boolean) -> Unit)? = null
){

    // The stroke in progress, reset on ACTION_DOWN and replaced after ACTION_UP.
    val path = remember { mutableStateOf(Path()) }
    val canvas = remember { mutableStateOf<Canvas?>(null) }
    // Last accepted touch point, mutated in place through its x and y fields.
    val pointer = remember { mutableStateOf<PointF>(PointF(0f, 0f)) }
    val touchSlop = LocalViewConfiguration.current.touchSlop
    // Incremented on every touch event and after each replay; reading it in the draw block makes
    // the canvas redraw.
    var indicator = remember { mutableStateOf(0) }
    // Last non-zero layout size, so the first real size always allocates a bitmap.
    val ready = remember { mutableStateOf(IntSize(0, 0)) }

    // Keyed only on controller, so later strokeColor or bitmap arguments reach the controller only
    // when the controller changes.
    DisposableEffect(controller) {
        controller.strokeColor = strokeColor
        controller.previousBitmap = bitmap
        onDispose { controller.bitmap?.asAndroidBitmap()?.recycle() }
    }

    // Keyed on the canvas too, so a resize restarts collection against the new canvas.
    LaunchedEffect(controller, canvas.value) {
        launch(Dispatchers.Main) {
            controller.revision.collect(CanvasRedrawCollector(controller, indicator, canvas))
        }
    }

    val mod = modifier.fillMaxSize().onSizeChanged {
        // Zero-sized layouts are skipped, because an Android bitmap needs a positive width and
        // height.
        val size = if (it.width == 0 || it.height == 0) null else it
        if (size != null && ready.value != size) {
            ready.value = size
            // The old bitmap is recycled, not copied, so strokes drawn on it are not carried onto
            // the new one here.
            controller.bitmap?.asAndroidBitmap()?.recycle()
            controller.bitmap = null
            val bmp = ImageBitmap(it.width, it.height)
            val canvasOf = Canvas(bmp)
            canvas.value = canvasOf
            controller.canvasSize.value = it
            controller.bitmap = bmp
        }
    }

    androidx.compose.foundation.Canvas(mod.pointerInteropFilter { ev ->
        val x = ev.x
        val y = ev.y
        // Returning true consumes every event, so the move and up events of the same stroke keep
        // arriving.
        when(ev.action) {
            MotionEvent.ACTION_DOWN -> {
                path.value.reset()
                path.value.moveTo(x, y)
                pointer.value.x = x
                pointer.value.y = y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = Math.abs(x - pointer.value.x)
                val dy = Math.abs(y - pointer.value.y)

                // Moves under touchSlop on both axes are skipped without moving the pointer, so
                // small steps accumulate. With slop 8 from (0,0), a move to (5,3) is ignored and a
                // later move to (9,4) is drawn.
                if (dx >= touchSlop || dy >= touchSlop) {
                    val p2 = Path()
                    p2.moveTo(pointer.value.x, pointer.value.y)
                    // The control point equals the start point, so each segment is a straight
                    // line.
                    p2.quadraticTo(
                        pointer.value.x, pointer.value.y, x, y
                    )

                    pointer.value.x = x
                    pointer.value.y = y

                    // Segments go into the bitmap at once for live feedback, while the full path
                    // is kept for storage.
                    canvas.value?.drawPath(
                        p2, if (controller.isEraseModeState.value) controller.eraserPaint else controller.paintState.value
                    )
                    path.value.addPath(p2)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Drawing a new stroke discards redo history.
                controller.redoPaths.clear()

                val p2 = path.value

                val reps = controller.drawPaths
                // The paint is copied field by field, so later changes to paintState do not alter
                // the stored stroke. The erase flag lets replay pick the eraser paint.
                val reps2 = SketchPath(
                    p2, Paint().apply {
                        val p = if (controller.isEraseModeState.value) controller.eraserPaint else controller.paintState.value
                        color = p.color
                        isAntiAlias = p.isAntiAlias
                        strokeWidth = p.strokeWidth
                        strokeCap = p.strokeCap
                        strokeJoin = p.strokeJoin
                        strokeMiterLimit = p.strokeMiterLimit
                        style = p.style
                        blendMode = p.blendMode
                        colorFilter = p.colorFilter
                        shader = p.shader
                        pathEffect = p.pathEffect
                        filterQuality = p.filterQuality
                        alpha = p.alpha
                    }, controller.isEraseModeState.value)
                reps.add(reps2)

                val limit = controller.pathCounter
                val limitIndex = limit.countState.value.toInt()
                val count = reps.size

                if (limitIndex < limit.maxCount) {
                    limit.limitReachedState.value = true
                }
                limit.countState.value = count

                controller.updateUndoRedoState()

                onPathDrawn?.invoke(path.value)
                // A fresh instance stops the next ACTION_DOWN from resetting the path now stored
                // in drawPaths.
                path.value = Path()
            }
        }
        onTouch?.invoke(ev.x, ev.y, ev.action)
        indicator.value++
        true
    }) {
        // Fills the whole layout size with strokeColor beneath everything else.
        drawRect(strokeColor, size = ready.value.toSize())
        controller.previousBitmap?.apply {
            val matrix = android.graphics.Matrix()
            val shader = BitmapShader(
                asAndroidBitmap(),
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
            )

            val brush = ShaderBrush(shader)

            val pool = paintPool
            val paint = pool.acquire() ?: Paint()

            paint.asFrameworkPaint().apply {
                isAntiAlias = true
                isDither = true
                isFilterBitmap = true
            }

            drawIntoCanvas {
                // The layer is drawn with the antialias, dither and filter paint, and is
                // composited when restore is called.
                it.saveLayer(size.toRect(), paint)

                // Scale the image so that it covers the whole area, centred on the cropped axis.
                val rect = RectF(0f, 0f, size.width, size.height).apply {
                    var dx = 0f
                    var dy = 0f

                    val bitmapWidth = asAndroidBitmap().width.toFloat()
                    val bitmapHeight = asAndroidBitmap().height.toFloat()
                    // If the view is relatively taller than the bitmap, it scales by height and
                    // centres horizontally, otherwise by width and centres vertically. For a
                    // 1000x500 view and a 200x200 bitmap, 500*200 is not greater than 1000*200, so
                    // the scale is 5 and dy is (500-1000)*0.5 = -250, cropping top and bottom
                    // equally.
                    val srcRatio = height() * bitmapWidth > width() * bitmapHeight
                    var scale = 0f
                    if (srcRatio) {
                        scale = height() / bitmapHeight
                        dx = (width() - scale * bitmapWidth) * 0.5f
                    } else {
                        scale = width() / bitmapWidth
                        dy = (height() - scale * bitmapHeight) * 0.5f
                    }
                    matrix.setScale(scale, scale)
                    matrix.postTranslate(0.5f + dx + left, 0.5f + dy + top)
                }

                shader.setLocalMatrix(matrix)
                controller.canvasMatrix.value = matrix

                // The rectangle spans canvasSize, and CLAMP tiling extends the edge pixels
                // wherever the scaled bitmap falls short.
                drawRect(brush, size = Size(controller.canvasSize.value.width.toFloat(), controller.canvasSize.value.height.toFloat()))
                it.restore()
                // Resetting before release means the next acquirer starts from default paint
                // settings.
                paint.asFrameworkPaint().reset()
                pool.release(paint)
            }
        }

        controller.bitmap?.let {
            // The sketch bitmap is drawn over the background and the previous image.
            drawContext.canvas.drawImage(it, Offset.Zero, controller.bitmapPaint)
        }

        // Skips the callback until the first touch or replay, then it runs on every frame.
        if (indicator.value != 0) {
            onUndoRedoChanged?.invoke(controller.canUndoState.value, controller.canRedoState.value)
        }
    }
}
