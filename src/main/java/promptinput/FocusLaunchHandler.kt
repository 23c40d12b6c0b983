/*
 * On focus gain, starts a job that watches the text field's root bounds and scrolls the parent
 * container when the field's bottom lies below the parent's bottom. Each focus gain cancels the
 * previous scroll job before storing a new one in the state holder. Only the first two non-null,
 * non-zero bounds emissions are handled.
 */
package promptinput

import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

internal class FocusLaunchHandler(
    private val state: ChipTextFieldStateHolder,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            state.coroutineScope.launch {
                // Cancelling first leaves at most one bounds watcher active across repeated focus
                // events.
                state.activeScrollJob?.cancel()
                // The scroll animation is launched as a child of this job, so a later cancel also
                // stops a running scroll.
                state.activeScrollJob = launch {
                    var wasVisible = false
                    snapshotFlow {
                        // Null and Rect.Zero are filtered out before take(2), so they never use up
                        // one of the two handled emissions.
                        state.textFieldCoordinates?.boundsInRoot()?.takeIf { it != Rect.Zero }
                    }.filterNotNull().take(2).collect { currentBounds ->
                        if (currentBounds.height <= 0 || currentBounds.bottom <= 0) return@collect
                        // Parent bounds are refreshed from the field's bounds before being read on
                        // the next line.
                        state.parentScrollState?.updateBounds(currentBounds)
                        val parentBounds = state.parentScrollState?.parentBounds
                        if (parentBounds != null) {
                            // The field counts as visible when its bottom is at or above the
                            // parent's bottom, and then no scroll happens.
                            wasVisible = currentBounds.bottom <= parentBounds.bottom
                            if (wasVisible) return@collect
                            state.parentScrollState?.scrollState?.let { pScrollState ->
                                launch {
                                    // Scrolls by how far the field's bottom lies below the parent's
                                    // bottom, e.g. value 200 and overflow 50 targets 250.
                                    pScrollState.animateScrollTo(
                                        pScrollState.value +
                                            (currentBounds.bottom - parentBounds.bottom).roundToInt()
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
