/*
 * Declares a main-thread transition and the factory that builds one per target and result; NONE
 * yields no animation.
 */
package imagetransition

import androidx.annotation.MainThread
import coil.request.ImageResult

interface Transition2 {

    fun interface Factory {

        fun create(target: TransitionTarget, result: ImageResult): Transition2

        companion object {
            val NONE: Factory = DefaultTransition.Factory()
        }
    }

    @MainThread
    fun transition()
}
