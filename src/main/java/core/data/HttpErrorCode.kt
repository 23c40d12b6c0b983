package core.data

import retrofit2.HttpException

/**
 * A code from b takes precedence over an HttpException error; the result is null when neither
 * applies.
 */
val <S, E> q3.d.a_2<S, E>.httpErrorCode: Int?
    get() {
        (this as? q3.d.c_2<*, *>)?.b?.let { return it.code() }
        (this.error as? HttpException)?.let { return it.code() }
        return null
    }
