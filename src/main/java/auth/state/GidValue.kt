/*
 * Gives a string id its own type; toString shows the raw value.
 */
package auth.state

@JvmInline
value class GidValue(
    val value: String,
) {
    override fun toString(): String = "Gid(value=$value)"
}
