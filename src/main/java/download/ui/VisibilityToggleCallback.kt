/*
 * Boolean callback that forwards each call to whatever function onDismissState holds at invocation
 * time.
 */
package download.ui

import androidx.compose.runtime.MutableState

class VisibilityToggleCallback(
    private val onDismissState: MutableState<(Boolean) -> Unit>
) : ((Boolean) -> Unit) {
    override fun invoke(granted: Boolean) {
        onDismissState.value(granted)
    }
}
