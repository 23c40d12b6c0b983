package inpaint.ui

import ai.BrushTypeEnum

// Selects the ADD in-paint action
internal class AddActionLambda(
    private val inPaintState: InPaintStateHolder,
) : Function0<Unit> {
    override fun invoke() {
        // Goes through onActionSelected so the chooser closes and the prompt editor opens.
        inPaintState.onActionSelected(BrushTypeEnum.ADD)
    }
}
