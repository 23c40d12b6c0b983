/*
 * A single object that forwards each call straight to Timber at a fixed level. log(message), d and
 * debug go to debug, and every method taking a throwable goes to error. Nothing is written
 * anywhere unless a Timber tree has been planted.
 */
package logging

import timber.log.Timber

/**
 * The app's logging facade over Timber: every call goes to the planted trees (CrashlyticsTree keeps
 * the errors that carry a throwable).
 */
object Logger2 {
    /**
     * Four getters, each returning the object itself, so code that reaches it through an
     * instance-style accessor works unchanged.
     */
    val instance: Logger2 get() = this
    val appLogger: Logger2 get() = this
    val logger: Logger2 get() = this
    val INSTANCE: Logger2 get() = this

    fun log(message: String) = Timber.d(message)
    fun log(t: Throwable) = Timber.e(t)
    fun log(t: Throwable, message: String) = Timber.e(t, message)
    fun v(message: String) = Timber.v(message)
    fun d(message: String) = Timber.d(message)
    fun i(message: String) = Timber.i(message)
    fun e(t: Throwable) = Timber.e(t)
    fun e(t: Throwable?, message: String) = Timber.e(t, message)
    fun debug(message: String) = Timber.d(message)
    fun info(message: String) = Timber.i(message)
    fun warn(message: String) = Timber.w(message)
    fun error(cause: Throwable) = Timber.e(cause)
    fun error(cause: Throwable?, message: String) = Timber.e(cause, message)
    fun report(cause: Throwable) = Timber.e(cause)
    fun logError(cause: Throwable, message: String) = Timber.e(cause, message)
    /**
     * Logs a newly made NullPointerException without throwing it, so the record carries the
     * caller's stack trace.
     */
    fun logNullValue() = Timber.e(NullPointerException("Unexpected null value"))
}
