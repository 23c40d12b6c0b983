/*
 * Tracks zoom scale and pan offsets for zoomable content. clampOffset runs after each scale
 * change, keeping the scale inside boundsRange and the pan inside the overhang of the scaled root
 * size. The release animation writes the scale through the same path.
 */
package image.session.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Holds zoom scale and pan offset state for zoomable content.
 */
class ZoomLayoutStateHolder(val coroutineScope: CoroutineScope, val density: Density) :
    ActionCallback {

    val centerOffset = mutableStateOf(Offset.Zero)
    val gestureOffset = mutableStateOf(Offset.Zero)
    val offsetState = mutableStateOf(Offset.Zero)
    val rootSize = mutableStateOf(DpSize.Zero)
    val scaleState = mutableFloatStateOf(1.0f)

    val isZoomed: State<Boolean> = derivedStateOf {
        scaleState.floatValue != 1.0f
    }

    var releaseJob: Job? = null

    /**
     * Must be assigned before a release animation reads it, since reading an unassigned lateinit
     * property throws.
     */
    lateinit var releaseAnimationSpec: AnimationSpec<Float>

    var boundsRange: ClosedFloatingPointRange<Float>? = null

    /**
     * Cancels any release animation before forcing the scale back to 1 and clamping again.
     */
    override fun execute() {
        releaseJob?.cancel()
        releaseJob = null
        scaleState.floatValue = 1.0f
        clampOffset()
    }

    /**
     * Coerces the scale into [boundsRange] and keeps the pan offset within the zoomed root size.
     */
    fun clampOffset() {
        var convertedScale = scaleState.floatValue
        boundsRange?.let {
            convertedScale = convertedScale.coerceIn(it)
        }
        scaleState.floatValue = convertedScale

        // At or below scale 1 there is no overhang, so the pan resets to zero.
        if (convertedScale <= 1.0f) {
            offsetState.value = Offset.Zero
            return
        }

        // Allowed pan is half the extra size: at scale 2, a 400 dp wide root and density 1, maxX =
        // 1 × 0.5 × 400 = 200 px.
        val maxX = (convertedScale - 1.0f) * 0.5f * density.run {
            rootSize.value.width.toPx()
        }
        val maxY = (convertedScale - 1.0f) * 0.5f * density.run {
            rootSize.value.height.toPx()
        }
        val current = offsetState.value
        val clampedX = current.x.coerceIn(-maxX..maxX)
        val clampedY = current.y.coerceIn(-maxY..maxY)
        offsetState.value = Offset(clampedX, clampedY)
    }

    /**
     * Gesture offset minus center offset, plus the clamped pan offset.
     */
    fun getTotalOffset(): Offset {
        return gestureOffset.value - centerOffset.value + offsetState.value
    }
}
