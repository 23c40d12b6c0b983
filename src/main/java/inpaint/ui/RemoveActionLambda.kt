/*
 * Click handler that reports REMOVE as the action chosen in the sheet.
 */
package inpaint.ui

import ai.BrushTypeEnum

internal class RemoveActionLambda(
  private val stateHolder: InPaintStateHolder,
) : Function0<Unit> {
  override operator fun invoke() {
    stateHolder.onActionSelected(BrushTypeEnum.REMOVE)
  }
}
