/*
 * Callback that forwards a randomize click to the input state's randomizeSuggestions action.
 */
package app.creator

internal class OnClickRandomizeReference(private val receiver: PromptInputState) : () -> Unit {
    override fun invoke() {
        receiver.randomizeSuggestions.invoke()
    }
}
