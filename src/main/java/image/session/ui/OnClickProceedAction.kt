/*
 * Handles the proceed button. If the prompt is showing, it commits the prompt; otherwise, if
 * styles are being edited, it saves a new editing state and the picker's selected styles.
 */
package image.session.ui

import app.image.styles.ImageStylesEditingState

class OnClickProceedAction(private val viewModel: ImageSessionStateHolder) : () -> Unit {
    override fun invoke() {
        val promptState = viewModel.promptStateHolder
        if (promptState.isShowing()) {
            promptState.commit()
        } else {
            val stylesState = viewModel.stylesStateHolder
            if (stylesState.isEditing()) {
                val state = ImageStylesEditingState()
                stylesState.saveEditingState(state)
                val selectedStyles = stylesState.pickerStateHolder.getSelectedStyles()
                stylesState.saveSelectedStyles(selectedStyles)
            } else {
                // With neither the prompt nor style editing active, the button is in an unexpected
                // state, so this throws instead of doing nothing.
                throw IllegalStateException("Proceed button shouldn't be visible")
            }
        }
    }
}
