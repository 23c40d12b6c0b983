package auth.state

/**
 * The access and refresh JWTs of one session.
 */
data class AuthTokens(
    val accessToken: String,
    val refreshToken: String,
) {
    /**
     * The JWT "type" claim; entry names are the claim values (GenericAuthTokenValidator.parseTokenType).
     */
    enum class TokenType { ANONYMOUS, SOLBENO, UNKNOWN }
}
