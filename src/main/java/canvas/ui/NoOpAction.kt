/*
 * Parameterless callback whose invocation has no effect.
 */
package canvas.ui

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
