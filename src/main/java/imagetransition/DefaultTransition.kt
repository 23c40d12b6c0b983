/*
 * Passes an image result's drawable straight to a TransitionTarget with no animation, choosing
 * onSuccess or onError by result type; its Factory always builds this transition.
 */
package imagetransition

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/**
 * A transition that passes the result to the target without any animation.
 */
class DefaultTransition(
    val target: TransitionTarget,
    val result: ImageResult
) : Transition2 {
    /**
     * Unlike CrossfadeTransition, onStart is not called here, and results of any other type are
     * ignored.
     */
    override fun transition() {
        if (result is SuccessResult) {
            val drawable = result.drawable
            target.onSuccess(drawable)
        } else if (result is ErrorResult) {
            val drawable = result.drawable
            target.onError(drawable)
        }
    }

    class Factory : Transition2.Factory {
        override fun create(target: TransitionTarget, result: ImageResult): Transition2 {
            return DefaultTransition(target, result)
        }

        /**
         * Any two Factory instances are equal, consistent with a hashCode taken from the class.
         */
        override fun equals(other: Any?) = other is Factory

        override fun hashCode() = javaClass.hashCode()
    }
}
