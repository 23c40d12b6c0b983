/*
 * Creates a new Regex matching one or more consecutive whitespace characters each time it is
 * invoked.
 */
package core.data

object WhitespaceRegexFactory : () -> Regex {
    override fun invoke() = Regex("\\s+")
}
