/*
 * Both calls do nothing, so callers using this strategy run without mutual exclusion.
 */
package lock

object NoOpLockStrategy : LockStrategy {

    override fun unlock() {}
    override fun lock() {}
}
