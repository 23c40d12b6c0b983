/*
 * Sentinel state markers for a select waiter: still registering, completed, or cancelled.
 */
package app.coroutine.select

import w1.q0_2

object SelectStates {
    @JvmField
    val STATE_REG: q0_2 = q0_2("STATE_REG", 3)
    @JvmField
    val STATE_COMPLETED: q0_2 = q0_2("STATE_COMPLETED", 3)
    @JvmField
    val STATE_CANCELLED: q0_2 = q0_2("STATE_CANCELLED", 3)
}
