/*
 * Fills the whole draw area with the series' overlay color, read each time drawing runs.
 */
package welvivia

import androidx.compose.ui.graphics.drawscope.DrawScope

internal class DrawBehindOverlay<StageKey>(
    private val series: WelviViaSeriesState<StageKey>
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(color = series.overlayColor())
    }
}
