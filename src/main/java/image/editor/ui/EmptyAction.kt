/*
 * Shared no-op callback for places that need a () -> Unit but must do nothing.
 */
package image.editor.ui

internal object EmptyAction : () -> Unit {
    override fun invoke() { return }
}
