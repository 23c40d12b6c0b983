package inpaint.ui

// Dismisses the in-paint action chooser
internal class DismissChooserReference(
    private val receiver: InPaintStateHolder,
) : Function0<Unit> {
    override fun invoke() {
        // Only closes the chooser; the selected action stays as it was.
        receiver.isActionChooserOpen.value = false
    }
}
