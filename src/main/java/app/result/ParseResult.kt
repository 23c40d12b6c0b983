/*
 * Token parse outcome: tokens with an anonymous flag, false by default, or the error that stopped
 * parsing.
 */
package app.result

import auth.state.AuthTokens

sealed class ParseResult {
    data class Success(val tokens: AuthTokens, val isAnonymous: Boolean = false) : ParseResult()
    data class Failure(val error: Throwable) : ParseResult()
}
