package result

sealed interface Outcome<out T> {
    /**
     * Success cannot hold null, because T is bounded by Any.
     */
    class Success<out T : Any>(val data: T) : Outcome<T>

    /**
     * Both failure kinds carry only the throwable, so callers tell them apart by type.
     */
    sealed class Failure<T>(open val error: Throwable) : Outcome<T> {
        class ThrowableFailure<T>(override val error: Throwable) : Failure<T>(error)

        class RuntimeFailure<T>(override val error: Throwable) : Failure<T>(error)
    }
}
