/*
 * Gives the token string its own type; toString prints the raw value inside GoogleIdToken(...).
 */
package auth.state

@JvmInline
value class GoogleIdTokenValue(
    val value: String,
) {
    override fun toString(): String = "GoogleIdToken(value=$value)"
}
