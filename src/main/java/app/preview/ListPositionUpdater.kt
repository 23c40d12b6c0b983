/*
 * Turns each collected list position into a show-or-hide decision for owner.showHint, storing the
 * accepted position in the shared ref for the next emission. Scrolling back up while the first
 * visible index is at least 3 shows the hint. Scrolling down hides it, unless the hint is already
 * shown and the offset grew on the same item within 32 dp; then the old position stays stored.
 */
package app.preview

import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ListPositionUpdater<T>(
    val position: Ref.ObjectRef<PreviewGridState.SessionsListPosition>,
    val owner: PreviewGridState
) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        var newPosition = value as PreviewGridState.SessionsListPosition
        val prev = position.element
        val maxOffset = with(owner.density) { 32.dp.toPx() }
        if (prev != null) {
            if (newPosition.firstVisibleIndex >= 3) {
                val indexDiff = newPosition.firstVisibleIndex.compareTo(prev.firstVisibleIndex)
                val offsetDiff = newPosition.firstVisibleItemOffset.compareTo(prev.firstVisibleItemOffset)
                // Index change sets the direction and offset only breaks a tie, so index 5 to 4
                // counts as backward whatever the offsets are.
                val offset = if(indexDiff == 0) offsetDiff else indexDiff
                if (offset < 0) {
                        owner.showHint.value = true
                } else {
                    val indexDiffFromPrevPosition = newPosition.firstVisibleIndex.compareTo(prev.firstVisibleIndex)
                    // Because prev is kept on a match, the allowance is measured from the last
                    // accepted position: at density 2 (64 px), offset 10 to 60 keeps the hint,
                    // while 10 to 80 hides it.
                    if (owner.showHint.value
                        && indexDiffFromPrevPosition == 0
                        && (newPosition.firstVisibleItemOffset - prev.firstVisibleItemOffset).toFloat() <= maxOffset

                    ) {
                        owner.showHint.value = true
                        // keep the previous position while only the offset moved within the threshold
                        newPosition = prev
                    } else {
                        owner.showHint.value = false
                    }
                }
            } else {
                owner.showHint.value = false
            }
        } else owner.showHint.value = false
        position.element = newPosition
    }
}
