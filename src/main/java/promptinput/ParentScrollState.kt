package promptinput

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Rect

/**
 * The scrolling container of the chips, as FocusLaunchHandler reads it: its scroll state, its own
 * bounds in the root (parentBounds, set by the container's layout) and the bounds of the field
 * that asked to be shown last (updateBounds).
 */
internal class ParentScrollState(val scrollState: ScrollState?) {
    var parentBounds: Rect? = null
    var fieldBounds: Rect? = null
        private set

    fun updateBounds(bounds: Rect) {
        fieldBounds = bounds
    }
}
