/*
 * Drives a controller from a set of playback settings each time invoke runs in a coroutine scope.
 * When play is requested, autoPlay is on and isPlaying is still false, it first calls animate with
 * a starting value chosen from the speed direction and x(). It then stores shouldPlay in
 * isPlaying. Only while playing does it hand the full settings to animateWithOptions. Because
 * isPlaying is shared state, the first step runs only when the previous call left isPlaying false.
 */
package app.lottie

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import app.lottie.j_2
import app.lottie.k_2

class AnimateLottieCompositionState(
    val shouldPlay: Boolean,
    val autoPlay: Boolean,
    val animatable: LottieAnimatableController,
    val composition: v.d?,
    val iterations: Int,
    val restartOnRepeat: Boolean,
    val speed: Float,
    val renderMode: k_2,
    val repeatMode: j_2,
    val useCompositionFrameRate: Boolean,
    val isPlaying: MutableState<Boolean>,
) {
    suspend fun CoroutineScope.invoke() {
        if (shouldPlay && !isPlaying.value && autoPlay) {
            val currentComposition = animatable.w()
            val currentRenderMode = animatable.x()
            val currentSpeed = animatable.o()

            // Starting progress depends on the playback direction and the clip bounds.
            val targetProgress = if (currentSpeed < 0 && currentComposition == null) {
                1f
            } else {
                if (currentComposition == null) {
                    0f
                } else {
                    if (currentSpeed < 0) {
                        currentRenderMode?.a() ?: 1f
                    } else currentRenderMode?.b() ?: 0f
                }
            }

            animatable.animate(
                composition = animatable.w(),
                minFrame = targetProgress,
                maxFrame = 1,
                shouldSkipToEndFrame = targetProgress != animatable.t()
            )
        }
        // This is written after the first step, so that step sees the previous value. With
        // shouldPlay false, nothing after the next line runs.
        isPlaying.value = shouldPlay
        if (!shouldPlay) return
        // startFrame and progress are read from the controller only now, after any animate call
        // above has finished, and iterations is passed in as endFrame.
        animatable.animateWithOptions(
            composition = composition,
            startFrame = animatable.u(),
            endFrame = iterations,
            restart = restartOnRepeat,
            speed = speed,
            renderMode = renderMode,
            progress = animatable.t(),
            clipToComposition = false,
            repeatMode = repeatMode,
            useCompositionFrameRate = useCompositionFrameRate
        )
    }
}
