package result

sealed interface Outcome<out T> {
    /**
     * Success cannot hold null, because T is bounded by Any.
     */
    class Success<out T : Any>(val value: T) : Outcome<T>

    /**
     * Both failure kinds carry only the throwable, so callers tell them apart by type.
     */
    sealed class Failure<T>(open val error: Throwable?) : Outcome<T> {
        open class ThrowableFailure<T>(override val error: Throwable?) : Failure<T>(error)

        open class RuntimeFailure<T>(override val error: Throwable?) : Failure<T>(error)

        /** Other names callers use: an error the service reported, and a thrown one. */
        class Error<T>(error: Throwable?) : ThrowableFailure<T>(error)

        class Exception<T>(error: Throwable?) : RuntimeFailure<T>(error)

        class Unexpected<T>(error: Throwable?) : RuntimeFailure<T>(error)
    }
}
