/*
 * Lets a Retrofit service method declared as returning Call<ApiResult<S, E>> run as a plain call
 * whose outcome is folded into an ApiResult. The factory accepts only that return shape and hands
 * the success type on as the response type. It also looks up a body converter for the error type
 * E. Each call is wrapped in ApiResultCall, which delegates everything to the real call but always
 * returns a successful Response carrying the result. That result is built from a response by
 * responseToApiResult, or from a thrown failure by toApiResult.
 */
package result.mapping

import app.util.responseToApiResult
import app.util.toApiResult
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import network.ApiResult
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Retrofit call adapter for service methods that return [ApiResult]: the call never fails, its
 * outcome (2xx, non-2xx, IOException, anything else) becomes the variant.
 */
class ApiResultConverterFactory : CallAdapter.Factory() {
    /**
     * Returning null lets Retrofit try the next adapter factory. For example, Call<ApiResult<User,
     * ErrorBody>> gives successType User and an error converter for ErrorBody, while Call<User> or
     * an unparameterized ApiResult is declined.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != ApiResult::class.java || resultType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, resultType)
        val errorConverter =
            retrofit.nextResponseBodyConverter<Any>(null, getParameterUpperBound(1, resultType), annotations)
        return ApiResultCallAdapter(successType, errorConverter)
    }
}

private class ApiResultCallAdapter(
    private val successType: Type,
    private val errorConverter: Converter<ResponseBody, Any>,
) : CallAdapter<Any, Call<ApiResult<*, *>>> {
    /**
     * Retrofit picks the body converter from this type, so bodies are decoded as the success type,
     * not as ApiResult.
     */
    override fun responseType(): Type = successType

    override fun adapt(call: Call<Any>): Call<ApiResult<*, *>> = ApiResultCall(call, successType, errorConverter)
}

private class ApiResultCall(
    private val delegate: Call<Any>,
    private val successType: Type,
    private val errorConverter: Converter<ResponseBody, Any>,
) : Call<ApiResult<*, *>> {
    override fun enqueue(callback: Callback<ApiResult<*, *>>) {
        delegate.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                val result = response.responseToApiResult(successType, errorConverter)
                callback.onResponse(this@ApiResultCall, Response.success(result))
            }

            // A failed request is also reported through onResponse, so callers only ever receive
            // ApiResult values.
            override fun onFailure(call: Call<Any>, t: Throwable) {
                callback.onResponse(this@ApiResultCall, Response.success(t.toApiResult(successType, errorConverter)))
            }
        })
    }

    /**
     * Mirrors enqueue for synchronous use: any Throwable from the delegate becomes a result
     * instead of propagating.
     */
    override fun execute(): Response<ApiResult<*, *>> {
        val result = try {
            delegate.execute().responseToApiResult(successType, errorConverter)
        } catch (t: Throwable) {
            t.toApiResult(successType, errorConverter)
        }
        return Response.success(result)
    }

    override fun clone(): Call<ApiResult<*, *>> = ApiResultCall(delegate.clone(), successType, errorConverter)
    override fun isExecuted(): Boolean = delegate.isExecuted
    override fun cancel() = delegate.cancel()
    override fun isCanceled(): Boolean = delegate.isCanceled
    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}
