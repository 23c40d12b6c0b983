/*
 * Animates the scale from its current value back to 1 with the holder's release spec, clamps the
 * offset on every frame, then clears the holder's releaseJob.
 */
package image.session.ui

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope

class ZoomReleaseCoroutine(
    private val stateHolder: ZoomLayoutStateHolder
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val animatable = Animatable(stateHolder.scaleState.floatValue)
        val spec = stateHolder.releaseAnimationSpec
        animatable.animateTo(1.0f, spec) {
            stateHolder.scaleState.floatValue = value
            stateHolder.clampOffset()
        }
        stateHolder.releaseJob = null
    }
}
