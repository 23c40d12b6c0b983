package result.mapping

import network.ApiResult
import result.Outcome

/**
 * Maps [ApiResult] to [Outcome].
 */
fun <S : Any, E : Any> ApiResult<S, E>.toResult(): Outcome<S> =
    when (this) {
        is ApiResult.Success -> Outcome.Success(value)
        is ApiResult.NetworkError -> Outcome.Failure.RuntimeFailure(error)
        is ApiResult.HttpError -> Outcome.Failure.ThrowableFailure(null)
        is ApiResult.UnknownError -> Outcome.Failure.ThrowableFailure(error)
    }
