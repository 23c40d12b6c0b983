/*
 * Delegates to a Lock, by default a new ReentrantLock; unlock is final, but lock may be
 * overridden.
 */
package lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class ReentrantLockStrategy(
    val lock: Lock) : LockStrategy {

    constructor() : this(ReentrantLock())

    final override fun unlock() {
        lock.unlock()
    }

    override fun lock() {
        lock.lock()
    }
}
