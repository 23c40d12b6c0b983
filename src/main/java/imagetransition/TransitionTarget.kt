package imagetransition

import coil.target.Target

/**
 * An image request target for which a [Transition2] is run.
 */
interface TransitionTarget : Target {

    /**
     * CrossfadeTransition calls this before the success or error callback.
     */
    fun onStart()
}
