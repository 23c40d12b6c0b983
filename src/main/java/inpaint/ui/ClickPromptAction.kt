package inpaint.ui

/** Clears the reroll selection and forwards the click to the prompt state. */
internal class ClickPromptAction(private val state: InPaintStateHolder) : () -> Unit {
  override fun invoke() {
    // Clearing reroll first lets the prompt's edited-indicator show again in the toolbar.
    state.isRerollSelected.value = false
    state.promptStateHolder.open()
  }
}
