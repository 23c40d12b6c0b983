/*
 * An Interceptor type implemented by DefaultHeaderInterceptor, which adds app identity headers.
 */
package network.logging

import okhttp3.Interceptor

interface HeaderInterceptor : Interceptor
