/*
 * Dismiss handler that sets the state holder's showPromptSheet flag to false.
 */
package image.session.ui

class OnDismissRatioChooserRef(
    private val stateHolder: ImageSessionStateHolder
) : () -> Unit {
    override fun invoke() {
        stateHolder.showPromptSheet.value = false
    }
}
