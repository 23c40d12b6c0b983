/*
 * Has the same body as EndFrameLambda: it forwards the animatable, the frame and each frame time
 * to LottieAnimatableImpl.p and returns its result.
 */
package app.lottie

import com.airbnb.lottie.compose.LottieAnimatableImpl

class StartFrameLambda(
    private val animatable: LottieAnimatableImpl,
    private val frame: Int,
) : (Long) -> Boolean {

    override fun invoke(frameNanos: Long): Boolean {
        return LottieAnimatableImpl.p(animatable, frame, frameNanos)
    }
}
