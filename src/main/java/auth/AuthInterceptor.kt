/*
 * Narrows OkHttp's Interceptor to an auth-specific type with no added members.
 */
package auth

import okhttp3.Interceptor

interface AuthInterceptor : Interceptor
