/*
 * A shared function object that ignores every call, usable where a callback is required.
 */
package app.colorpicker

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // Does nothing.
    }
}
