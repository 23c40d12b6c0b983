/*
 * Holds the stage list and three indices: shown, pending and last completed. An anchor gets a
 * tooltip only when its key matches the shown stage, along with a callback that marks that index
 * as completed. The element whose key matches the last completed stage then gets the overlay color
 * drawn behind it.
 */
package welvivia

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color

class WelviViaSeriesState<StageKey>(
    val stages: List<WelviViaSeriesStage<StageKey>>,
    _stageIndex: MutableIntState,
    val overlayColor: () -> Color,
    val onComplete: () -> Unit,
) {
    val stageIndex: MutableIntState = _stageIndex

    /**
     * While this differs from stageIndex and is a valid index, the series counts as transitioning.
     */
    val pendingStageIndex = mutableIntStateOf(_stageIndex.intValue)

    /**
     * -1 matches no stage, so nothing is highlighted until an anchor callback runs.
     */
    val lastCompletedStageIndex: MutableIntState = mutableIntStateOf(-1)

    fun currentStage(): WelviViaSeriesStage<StageKey>? = stages.getOrNull(stageIndex.intValue)

    fun isTransitioning(): Boolean =
        stageIndex.intValue != pendingStageIndex.intValue && pendingStageIndex.intValue in stages.indices

    fun Modifier.withAnchor(key: StageKey, tooltipAnchor: (Modifier, () -> Unit) -> Modifier): Modifier {
        return when (stages.getOrNull(stageIndex.intValue)?.key) {
            key -> tooltipAnchor(this, StageIndexSyncAction(this@WelviViaSeriesState))
            else -> this
        }
    }

    fun Modifier.withHighlight(key: StageKey): Modifier {
        return when (stages.getOrNull(lastCompletedStageIndex.intValue)?.key) {
            key -> drawBehind(
                onDraw = DrawBehindOverlay(
                    series = this@WelviViaSeriesState,
                )
            )
            else -> this
        }
    }
}
