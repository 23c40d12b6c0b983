package core.data

import network.ApiResult
import retrofit2.HttpException

/**
 * A code from the response takes precedence over an HttpException error; the result is null when neither
 * applies.
 */
val <E> ApiResult.Result<E>.httpErrorCode: Int?
    get() {
        (this as? ApiResult.HttpError<*>)?.response?.let { return it.code() }
        (this.error as? HttpException)?.let { return it.code() }
        return null
    }
