/*
 * Boolean callback that ignores its argument; fits permissionCallbackState's type.
 */
package download.ui

object NoOpBooleanCallback : ((Boolean) -> Unit) {
    override fun invoke(granted: Boolean) {
        // Do nothing
    }
}
