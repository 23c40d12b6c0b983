/*
 * A stable controller contract extending i_2 with two suspending entry points.
 * AnimateLottieCompositionState calls animate to set a starting point with a skip flag, and then
 * calls animateWithOptions with the full playback configuration.
 */
package app.lottie

import androidx.compose.runtime.Stable
import app.lottie.i_2
import app.lottie.j_2
import app.lottie.k_2

@Stable
interface LottieAnimatableController : i_2 {
    suspend fun animate(
        composition: v.d?,
        minFrame: Float,
        maxFrame: Int,
        shouldSkipToEndFrame: Boolean
    )

    suspend fun animateWithOptions(
        composition: v.d?,
        startFrame: Int,
        endFrame: Int,
        restart: Boolean,
        speed: Float,
        renderMode: k_2,
        progress: Float,
        clipToComposition: Boolean,
        repeatMode: j_2,
        useCompositionFrameRate: Boolean
    )
}
