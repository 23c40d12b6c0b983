/*
 * Identity predicate that returns the flag unchanged, so only true satisfies first().
 */
package app.notifications.continuations

internal class AwaitTosFunction : suspend (Boolean) -> Boolean {
    override suspend fun invoke(flag: Boolean): Boolean {
        return flag
    }
}
