/*
 * Lets code in core.data name network.ApiResult as ApiResult, with the same type parameters.
 */
package core.data

typealias ApiResult<S, E> = network.ApiResult<S, E>
