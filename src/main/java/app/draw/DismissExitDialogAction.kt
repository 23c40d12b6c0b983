package app.draw

/**
 * Clears the isSubmitting flag and does not touch navigation.
 */
internal class DismissExitDialogAction(private val receiver: DrawScreenState) : () -> Unit {
    override fun invoke() {
        receiver.isSubmitting.value = false
    }
}
