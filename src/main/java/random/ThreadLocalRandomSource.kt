package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import rng.AbstractRandom

/**
 * An [AbstractRandom] implementation that acts as a wrapper of [java.util.concurrent.ThreadLocalRandom].
 */
class ThreadLocalRandomSource : AbstractRandom() {

    override fun nextBoundedInt(bound: Int): Int = ThreadLocalRandom.current().nextInt(bound)

    /**
     * Looks up the calling thread's instance on every access; don't hold it across threads.
     */
    override val random: Random
        get() = ThreadLocalRandom.current()
}
