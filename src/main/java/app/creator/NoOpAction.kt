/*
 * Shared singleton callback whose invocation does nothing.
 */
package app.creator

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
