/*
 * Narrows OkHttp's Authenticator to a token type, which BearerRefreshTokenAuthenticator
 * implements.
 */
package auth

import okhttp3.Authenticator

interface TokenAuthenticator : Authenticator
