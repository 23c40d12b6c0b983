/*
 * Runs one animation pass on a Lottie animatable. It first writes the given options into the
 * owner's state. Unless there is no composition or the progress is infinite, it then runs a frame
 * loop until the frame callback returns false. In Immediately mode the loop runs in z1_2.b and
 * switches its target to startFrame once the calling job is no longer active. The finally block
 * calls LottieAnimatableImpl.q(owner, false) on every exit from the loop, including cancellation.
 */
package app.lottie

import androidx.compose.animation.core.withInfiniteAnimationFrameNanos
import androidx.compose.runtime.monotonicFrameClock
import com.airbnb.lottie.compose.LottieAnimatableImpl
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import y8.z1_2
import app.lottie.j_2
import app.lottie.k_2

class AnimateCoroutine(
    private val owner: LottieAnimatableImpl,
    private val startFrame: Int,
    private val endFrame: Int,
    private val restart: Boolean,
    private val progress: Float,
    private val renderMode: k_2,
    private val composition: v.d?,
    private val speed: Float,
    private val clipToComposition: Boolean,
    private val useCompositionFrameRate: Boolean,
    private val repeatMode: j_2
) {
    suspend fun invoke() {
        owner.s(startFrame)
        owner.c.value = endFrame
        owner.d.value = restart
        owner.g.value = progress
        owner.f.value = renderMode
        owner.j.value = composition
        owner.A(speed)
        owner.h.value = clipToComposition

        // Long.MIN_VALUE is written only when the composition frame rate is not used; otherwise
        // owner.m keeps whatever value it already held.
        if (!useCompositionFrameRate) {
            owner.m.value = Long.MIN_VALUE
        }


        // With no composition the options stay applied but no frame loop starts, and because this
        // return comes before the try, the finally call is not made.
        if (composition == null) {
            owner.a.value = false
            return
        }

        // An infinite value jumps straight to the end state without animating.
        if (progress.isInfinite()) {
            owner.A(owner.n.value)
            owner.a.value = false
            owner.s(endFrame)
            return
        }

        owner.a.value = true

        try {
            // Immediately runs the loop in z1_2.b; any other mode keeps the caller's context
            // unchanged.
            val context = when (repeatMode) {
                j_2.Immediately -> z1_2.b
                else -> EmptyCoroutineContext
            }
            // The job is captured before withContext so the per-frame check sees the caller's job
            // rather than the inner scope's.
            val parentJob = coroutineContext.job
            withContext(context) {
                // Advance frames until the frame callback reports that the animation is done.
                do {
                    // Example: with startFrame 0 and endFrame 5, Immediately mode targets 5 while
                    // the caller is active and 0 once it stops; other modes always target 5.
                    val endFrame = if(repeatMode == j_2.Immediately && !parentJob.isActive) this@AnimateCoroutine.startFrame else this@AnimateCoroutine.endFrame
                    // A target of Int.MAX_VALUE waits through withInfiniteAnimationFrameNanos; any
                    // other target uses the monotonic frame clock taken from the current context.
                    val shouldContinue = if(endFrame == Int.MAX_VALUE) {
                        withInfiniteAnimationFrameNanos(EndFrameLambda(owner, endFrame))
                    } else {
                        coroutineContext.monotonicFrameClock.withFrameNanos(
                            StartFrameLambda(owner,endFrame)
                        )
                    }

                } while (shouldContinue)

            }

            // After the loop ends this throws CancellationException if the caller was cancelled in
            // the meantime, so a cancelled pass never returns normally.
            coroutineContext.ensureActive()
        } finally {
            // Runs on normal completion, on exception and on cancellation inside the try, always
            // passing false.
            LottieAnimatableImpl.q(owner, false)
        }
    }
}
