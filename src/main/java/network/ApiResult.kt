package network

import java.io.IOException
import retrofit2.Response

/**
 * The outcome of one backend call, made by [result.mapping.ApiResultConverterFactory]: a 2xx body is
 * [Success], anything else is one of the [Result] failures.
 */
sealed interface ApiResult<out S, out E> {
    data class Success<S>(val value: S, val response: Response<*>? = null) : ApiResult<S, Nothing>

    /** The failures; [error] is the throwable behind one, when there is one. */
    sealed interface Result<out E> : ApiResult<Nothing, E> {
        val error: Throwable?
    }

    data class NetworkError(override val error: IOException) : Result<Nothing>

    /** A non-2xx answer: [code] is its converted error body, [response] the answer itself. */
    data class HttpError<E>(val code: E?, val response: Response<*>?) : Result<E> {
        override val error: Throwable? get() = null
    }

    data class UnknownError(val throwable: Throwable, val response: Response<*>?) : Result<Nothing> {
        override val error: Throwable get() = throwable
    }
}
