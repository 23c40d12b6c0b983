/*
 * Hides the generic error flag, then navigates up, passing false.
 */
package app.draw

internal class AcknowledgeErrorAction(private val receiver: DrawScreenState) : () -> Unit {
    override fun invoke() {
        receiver.isShowingGenericErrorState.value = false
        receiver.navigateUp(false)
    }
}
