/*
 * Binds one InPaintStateHolder to a composable function value that draws InPaintBottomBar with it.
 */
package inpaint.ui

import androidx.compose.runtime.Composable

private class ModalSheetRecomposeLambda(
  private val stateHolder: InPaintStateHolder,
) : @Composable () -> Unit {
  /**
   * Recomposes the in-paint bottom bar.
   */
  @Composable
  override operator fun invoke() {
    InPaintBottomBar(stateHolder)
  }
}
