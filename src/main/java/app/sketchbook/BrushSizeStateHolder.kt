/*
 * Keeps a brush size in saveable Compose state and copies each change to the sketch controller's
 * paint and eraser stroke widths. The composable builds the state from a fraction of the range and
 * starts a collector that mirrors it onto the controller. It then wraps the state and range in a
 * holder that also tracks dragging.
 */
package app.sketchbook

import androidx.annotation.FloatRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import imagecreator.colorpicker.SketchState as SketchbookController

class BrushSizeStateHolder(
    val valueState: MutableFloatState,
    val sizeRange: ClosedFloatingPointRange<Float>,
) {
    val isDragging = mutableStateOf(false)
}

@Composable
fun rememberBrushSizeStateHolder(
    sketchbookController: SketchbookController,
    range: ClosedFloatingPointRange<Float>,
    @FloatRange sizeMapped: Float,
): BrushSizeStateHolder {

    // The initial size maps sizeMapped onto the given range.
    val valueState =
        rememberSaveable(range) {
            // E.g. range 2f..42f with sizeMapped 0.25 gives 2 + 40 * 0.25 = 12. Since range is the
            // key, a new range rebuilds the value from sizeMapped and drops the saved one.
            mutableFloatStateOf(range.run { start + (endInclusive - start) * sizeMapped })
        }

    LaunchedEffect(sketchbookController, valueState) {
        // snapshotFlow emits the current value first, so the controller receives the starting size
        // at launch and then each change.
        snapshotFlow { valueState.floatValue }
            .collect { size ->
                sketchbookController.paintState.value.strokeWidth = size
                sketchbookController.eraserPaint.strokeWidth = size
            }
    }

    val stateHolder =
        remember(range) {
            BrushSizeStateHolder(
                valueState = valueState,
                sizeRange = range,
            )
        }

    return stateHolder
}
