/*
 * Copies the shown stage index into the last completed stage index.
 */
package welvivia

class StageIndexSyncAction<StageKey>(
    val series: WelviViaSeriesState<StageKey>
) : () -> Unit {
    override fun invoke() {
        series.lastCompletedStageIndex.intValue = series.stageIndex.intValue
    }
}
