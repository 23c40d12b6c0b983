/*
 * Acts as the selector's change callback. It turns each new selection into an
 * ImageStylesEditingState that keeps the current initialStyleIds, read at call time, and passes it
 * to onEditingSaved.
 */
package app.sketchbook

import androidx.compose.runtime.State
import app.image.styles.ImageStylesEditingState
import image.generation.model.ImageStyle2

class StyleSelectionChangeHandler(
    private val editingState: State<ImageStylesEditingState>,
    private val onEditingSaved: (ImageStylesEditingState) -> Unit,
) : (List<ImageStyle2>) -> Unit {
    override fun invoke(selectedStyles: List<ImageStyle2>) {
        onEditingSaved.invoke(
            ImageStylesEditingState(
                initialStyleIds = editingState.value.initialStyleIds,
                selectedStyles = selectedStyles,
            )
        )
    }
}
