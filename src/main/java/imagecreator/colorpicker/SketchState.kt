/*
 * Holds the mutable state of a sketch: stroke stacks for undo and redo, brush and eraser paints,
 * color, erase mode, canvas size and matrix, and bitmaps. Undo, redo and restore change drawPaths
 * and redoPaths, then write the stroke count, bump revision and recompute the undo and redo flags.
 * snapshot copies both stacks with fresh path geometry but shared paints. Observers can watch the
 * Compose states and the revision flow to redraw.
 */
package imagecreator.colorpicker

import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.IntSize
import drawing.PaintFactory
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Stack

class SketchState {

    /**
     * Refills the existing stacks instead of replacing them, so the val fields keep their
     * identity; the SketchPath entries are shared with source.
     */
    fun restorePaths(source: SketchPaths) {
        drawPaths.clear()
        drawPaths.addAll(source.drawPaths)

        redoPaths.clear()
        redoPaths.addAll(source.redoPaths)

        pathCounter.countState.value = drawPaths.size
        // Bumped on every stack change so collectors see a new value even when the count repeats,
        // e.g. 3 strokes, undo gives 2, redo gives 3 again while revision goes 0, 1, 2.
        revision.value = revision.value + 1

        updateUndoRedoState()
    }

    fun snapshot(): SketchPaths {
        return SketchPaths(
            drawPaths = copyPaths(drawPaths),
            redoPaths = copyPaths(redoPaths),
        )
    }

    fun redo() {
        // pop throws on an empty stack, so this guard relies on the flag matching redoPaths, which
        // updateUndoRedoState restores after every change made here.
        if (canRedoState.value) {
            val path = redoPaths.pop()
            drawPaths.push(path)

            pathCounter.countState.value = drawPaths.size
            revision.value = revision.value + 1

            updateUndoRedoState()
        }
    }

    fun setColor(color: Color) {
        // Mutates the brush paint in place, which does not notify observers of paintState, so
        // colorState carries the change.
        paintState.value.color = color
        colorState.value = color
    }

    fun undo() {
        if (canUndoState.value) {
            // E.g. with 3 drawn and 0 undone, this leaves 2 and 1, and both flags become true.
            val path = drawPaths.pop()
            redoPaths.push(path)

            pathCounter.countState.value = drawPaths.size
            revision.value = revision.value + 1

            updateUndoRedoState()
        }
    }

    /**
     * Must run after any direct change to either stack, or the undo and redo guards drift from the
     * stacks.
     */
    fun updateUndoRedoState() {
        canUndo.value = drawPaths.isNotEmpty()
        canRedo.value = redoPaths.isNotEmpty()
    }

    var bitmap: ImageBitmap? = null
    var previousBitmap: ImageBitmap? = null

    val paintState = mutableStateOf(PaintFactory.create())

    // Paint that clears pixels where it is drawn.
    val eraserPaint: AndroidPaint = PaintFactory.create().apply {
        this.shader = null
        // CLEAR mode wipes destination pixels, and the shader is removed so only the paint's
        // coverage counts.
        asFrameworkPaint().xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    /**
     * Starts from the brush paint's initial color; colorState is this same state object.
     */
    val brushColorState = mutableStateOf(paintState.value.color)
    val colorState: MutableState<Color> = brushColorState
    var strokeColor: Color = Color.Unspecified
    val bitmapPaint = AndroidPaint()
    private val selectedIndex = mutableStateOf(-1)
    private val isEraseMode: MutableState<Boolean> = mutableStateOf(false)
    val isEraseModeState: MutableState<Boolean> = isEraseMode

    /**
     * The newest stroke is on top; undo moves it to redoPaths, whose top is the most recently
     * undone.
     */
    val drawPaths: Stack<SketchPath> = Stack<SketchPath>()
    val redoPaths: Stack<SketchPath> = Stack<SketchPath>()

    private val canUndo: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Built when drawPaths is still empty, so it starts at 0.
     */
    val pathCounter = StrokeCounter(drawPaths.size)
    val canUndoState: MutableState<Boolean> = canUndo
    private val canRedo: MutableState<Boolean> = mutableStateOf(false)
    val canRedoState: MutableState<Boolean> = canRedo
    val canvasSize = mutableStateOf(IntSize(0, 0))
    val canvasMatrix = mutableStateOf(Matrix())
    val revision: MutableStateFlow<Int> = MutableStateFlow(0)

    companion object {
        // Keeps bottom-to-top order and puts each path's geometry into a new Path, so later edits
        // to the source paths don't reach the copy.
        fun copyPaths(paths: Stack<SketchPath>): Stack<SketchPath> {
            val copiedPaths = Stack<SketchPath>()

            paths.forEach { path ->
                val copiedPath = Path().apply {
                    addPath(path.path)
                }
                copiedPaths.add(SketchPath(copiedPath, path.paint, path.isErasePath))
            }

            return copiedPaths
        }
    }
}
