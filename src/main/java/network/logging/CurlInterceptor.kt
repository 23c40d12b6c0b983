package network.logging

import okhttp3.Interceptor

/**
 * Interceptor that logs requests and responses as CURL commands.
 */
interface CurlInterceptor : Interceptor
