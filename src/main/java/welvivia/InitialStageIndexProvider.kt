/*
 * Supplies the starting index state: 0 begins the series, and stages.size sits past the last
 * stage, so no stage shows.
 */
package welvivia

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal class InitialStageIndexProvider<StageKey>(
    private val startAtFirstStage: Boolean,
    private val stages: List<WelviViaSeriesStage<StageKey>>,
) : () -> MutableIntState {
    override fun invoke(): MutableIntState {
        return mutableIntStateOf(if (startAtFirstStage) 0 else stages.size)
    }
}
