/*
 * Wraps a token string; equality and hashing follow the string alone.
 */
package messaging

class MessagingToken(val value: String) {
    override fun equals(other: Any?): Boolean {
        return other is MessagingToken && value == other.value
    }

    /**
     * Matches equals, keeping hash-based collections consistent.
     */
    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = "MessagingToken(value=$value)"
}
