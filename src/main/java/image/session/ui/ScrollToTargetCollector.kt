/*
 * For each page index it receives, animates the history list so that item sits near the vertical
 * middle of the container.
 */
package image.session.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt

@OptIn(ExperimentalFoundationApi::class)
internal class ScrollToTargetCollector(
    private val holder: ImageHistoryStateHolder,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val density = holder.density
        val viewportHeight = with(density) { holder.containerSize.value.height.toPx() }
        val historyItemSize = with(density) { 60.dp.toPx() }
        // Example: a 700 px container and a 60 px item give 320, so the item starts 320 px below
        // the top and is centred.
        val scrollDistance = ((viewportHeight - historyItemSize) / 2).roundToInt()
        val offset = -scrollDistance
        holder.historyListState.animateScrollToItem(value, offset)
    }
}
