package rng

import kotlin.random.Random

/**
 * A [Random] drawing its bits from a [java.util.Random] (the standard library's own base of this
 * kind is internal).
 */
abstract class AbstractRandom : Random() {
    abstract val random: java.util.Random

    abstract fun nextBoundedInt(bound: Int): Int

    override fun nextBits(bitCount: Int): Int =
        random.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
