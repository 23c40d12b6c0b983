/*
 * Fades content in by animating a graphics layer's alpha from 0 to 1. A remembered target starts
 * at 0 and a launched coroutine raises it to 1, which animateFloatAsState follows, and the
 * animated value is read inside the layer block. Previews get the modifier unchanged.
 */
package app.ui.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalInspectionMode
import kotlinx.coroutines.delay

fun Modifier.fadeInCoroutine(
    animationSpec: AnimationSpec<Float>? = null,
    label: String = "alpha"
): Modifier = composed {
    if (LocalInspectionMode.current) {
        return@composed this
    }
    val targetAlpha = remember { mutableFloatStateOf(0f) }
    val alpha = animationSpec?.let {
        animateFloatAsState(
            targetValue = targetAlpha.floatValue,
            animationSpec = it,
            label = label
        )
    } ?: animateFloatAsState(
        targetValue = targetAlpha.floatValue,
        label = label
    )
    // Keyed on Unit, so it starts once; every 100 ms it sets the target back to 1 if it differs.
    LaunchedEffect(Unit) {
        while (true) {
            if (targetAlpha.floatValue != 1f) {
                targetAlpha.floatValue = 1f
            }
            delay(100)
        }
    }
    this.graphicsLayer {
        this.alpha = alpha.value
    }
}
