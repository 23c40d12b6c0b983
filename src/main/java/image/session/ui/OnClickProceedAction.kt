package image.session.ui

import app.image.styles.ImageStylesEditingState

class OnClickProceedAction(private val viewModel: ImageSessionStateHolder) : () -> Unit {
    override fun invoke() {
        val promptState = viewModel.promptState
        // The prompt takes priority; styles are saved only when no prompt is showing.
        if (promptState.isShowing()) {
            promptState.commit()
        } else {
            val stylesState = viewModel.stylesState
            if (stylesState.isEditing()) {
                // The editing state is replaced before the picker's style names are saved.
                val state = ImageStylesEditingState(0)
                stylesState.saveEditingState(state)
                val selectedStyles = stylesState.pickerStateHolder.getStyleNames()
                stylesState.saveSelectedStyles(selectedStyles)
            } else {
                // Reaching here with neither state active is a crash.
                throw IllegalStateException("Proceed button shouldn't be visible")
            }
        }
    }
}
