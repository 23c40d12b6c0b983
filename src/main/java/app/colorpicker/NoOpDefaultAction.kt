/*
 * A second shared function object that likewise ignores every call.
 */
package app.colorpicker

internal object NoOpDefaultAction : () -> Unit {
    override fun invoke() {
        // Does nothing.
    }
}
