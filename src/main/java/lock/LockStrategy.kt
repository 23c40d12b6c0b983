/*
 * Pairs lock and unlock calls; each implementation decides whether anything is actually locked.
 */
package lock

interface LockStrategy {

    fun unlock()
    fun lock()
}
