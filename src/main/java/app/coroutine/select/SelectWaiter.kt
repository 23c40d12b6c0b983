/*
 * Tracks a select waiter's state in one volatile field, changed only through an atomic field
 * updater inside compare-and-set retry loops. trySelect appends queries while the waiter is
 * registering. Cancellation through e or invoke moves any state that is not completed to
 * cancelled.
 */
package app.coroutine.select

import d9.x_2
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import y8.h_2
import y8.j_2
import y8.o2_2

class SelectWaiter<R : Any> : h_2(), SelectSink<R>, o2_2 {
    /**
     * The state starts as STATE_REG, then becomes a list of registered queries or a terminal
     * marker. The property name must match the updater's field string.
     */
    @Volatile
    private var `state$volatile`: Any? = SelectStates.STATE_REG

    override val context: CoroutineContext? get() = null

    override fun tryResume(internalResult: Any?, onCancellation: Any?): Boolean =
        trySelect(internalResult) == 0

    override fun invoke(p1: Any?) = e(p1 as Throwable?)

    override fun a(childSelectDesc: x_2<*>?, reg: Int) {}

    @Suppress("UNCHECKED_CAST")
    override fun e(failure: Throwable?) {
        // Loops until it either sees COMPLETED, which it leaves untouched, or swaps any other
        // state, including a query list, to CANCELLED. The failure argument itself is not used.
        while (true) {
            val cur = STATE_UPDATER.get(this)
            if (cur === SelectStates.STATE_COMPLETED) return
            if (STATE_UPDATER.compareAndSet(this, cur,
                    SelectStates.STATE_CANCELLED)) return
        }
    }

    /**
     * Returns 1 when [query] was registered, 2 when cancelled and 3 when already completed.
     */
    @Suppress("UNCHECKED_CAST")
    fun trySelect(query: Any?): Int {
        while (true) {
            val state = STATE_UPDATER.get(this)
            when {
                // A j_2 state is not acted on; the loop rereads until another thread replaces it.
                state is j_2 -> continue

                state == SelectStates.STATE_COMPLETED || state is SelectNode -> return 3

                state == SelectStates.STATE_CANCELLED -> return 2

                state == SelectStates.STATE_REG -> {
                    // First query: STATE_REG becomes a one-element list.
                    if (STATE_UPDATER.compareAndSet(this, state, listOf(query))) return 1
                }

                state is List<*> -> {
                    // The list is copied rather than mutated, so the published list is swapped in
                    // whole; a failed compare-and-set retries with the fresh state. For example,
                    // [a] becomes [a, b].
                    val newState = ArrayList<Any?>(state as List<*>).apply { add(query) }
                    if (STATE_UPDATER.compareAndSet(this, state, newState)) return 1
                }

                else -> error("Unexpected state: $state")
            }
        }
    }

    inner class SelectNode

    companion object {
        @JvmField
        val STATE_UPDATER: AtomicReferenceFieldUpdater<SelectWaiter<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(SelectWaiter::class.java,
                Any::class.java,
                "state\$volatile")
    }
}
