package inpaint.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class ModalSheetRecomposeLambda(
  private val stateHolder: InPaintStateHolder,
  private val changed: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * Restarts BottomBar with the captured flags. Bit 1 forces recomposition.
   */
  override operator fun invoke(p1: Composer, p2: Int) {
    InPaintScreen.BottomBar(stateHolder, p1, updateChangedFlags(changed or 1))
  }
}
