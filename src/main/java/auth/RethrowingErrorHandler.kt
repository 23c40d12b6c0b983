/*
 * Error handler that rethrows whatever it receives, so callers see the failure.
 */
package auth

object RethrowingErrorHandler : (Throwable) -> Nothing {
    override fun invoke(error: Throwable): Nothing {
        throw error
    }
}
