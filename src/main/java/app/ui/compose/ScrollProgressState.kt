/*
 * Bundles the scroll state, preview flag and alpha states passed in by
 * VerticalScrollProgressIndicator with mutable container size, progress and timestamp. isHidden is
 * derived from the animated alpha.
 */
package app.ui.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.DpSize

class ScrollProgressState(
    val scrollState: ScrollState,
    val inspectionMode: Boolean,
    val targetAlpha: MutableFloatState,
    val alphaState: State<Float>
) {
    /**
     * Set from the size callback. It stays Zero until the first measurement, so no thumb is drawn
     * before then.
     */
    val containerSize = mutableStateOf(DpSize.Zero)
    val progress = mutableFloatStateOf(0f)
    var lastUpdateMillis = 0L
    /**
     * Recomputed when alphaState changes. It is true only once the fade reaches exactly 0, and
     * never in inspection mode.
     */
    val isHidden = derivedStateOf {
        (if (inspectionMode) 1f else alphaState.value) == 0f
    }

    fun getContainerSize(): DpSize {
        return containerSize.value
    }
}
