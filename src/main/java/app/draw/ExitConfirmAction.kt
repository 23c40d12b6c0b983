package app.draw

/**
 * Clears isSubmitting before navigating up with true.
 */
internal class ExitConfirmAction(private val receiver: DrawScreenState) : () -> Unit {
    override fun invoke() {
        receiver.isSubmitting.value = false
        receiver.navigateUp(true)
    }
}
