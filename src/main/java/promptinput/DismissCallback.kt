/*
 * Wraps a dismiss callback so it runs and always reports handled.
 */
package promptinput

internal class DismissCallback(private val onDismiss: () -> Unit) : () -> Boolean {
    override fun invoke(): Boolean {
        onDismiss()
        return true
    }
}
