/*
 * A frame callback that passes the animatable, the stored frame and each frame time to
 * LottieAnimatableImpl.p; the returned Boolean tells the frame loop whether to continue.
 */
package app.lottie

import com.airbnb.lottie.compose.LottieAnimatableImpl

class EndFrameLambda(
    private val animatable: LottieAnimatableImpl,
    private val frame: Int,
) : (Long) -> Boolean {

    override fun invoke(frameNanos: Long): Boolean {
        return LottieAnimatableImpl.p(animatable, frame, frameNanos)
    }
}
