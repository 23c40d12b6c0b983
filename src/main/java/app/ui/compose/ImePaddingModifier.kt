/*
 * Pads for the on-screen keyboard without counting space already below this layout. After each
 * layout pass it measures the gap from its bottom edge to the root's bottom and marks that much
 * bottom inset as consumed, so the foundation imePadding adds only the keyboard height beyond it.
 */
package app.ui.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imePadding as foundationImePadding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalInspectionMode

fun Modifier.imePadding(): Modifier = composed {
    if (LocalInspectionMode.current) {
        return@composed this
    }
    val imePadding = remember {
        mutableStateOf(0)
    }
    this
        .onGloballyPositioned {
            with(it) {
                val size = size
                val position = positionInWindow()
                val rootHeight = findRootCoordinates().size.height
                // Space between the bottom of this layout and the bottom of the root
                val heightOffset = (rootHeight - (position.y + size.height)).toInt()
                imePadding.value = heightOffset
            }
        }
        .consumeWindowInsets(PaddingValues(bottom = intPxToDp(imePadding.value)))
        .foundationImePadding()
}
