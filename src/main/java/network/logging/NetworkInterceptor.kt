package network.logging

import okhttp3.Interceptor

/**
 * Interceptor that intercepts all requests and responses and provide wanted behaviour
 */
interface NetworkInterceptor : Interceptor
