/*
 * Wraps System.currentTimeMillis as a callable that returns wall-clock milliseconds.
 */
package clock

public object CurrentTimeMillis : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
