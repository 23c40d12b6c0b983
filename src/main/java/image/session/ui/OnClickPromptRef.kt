package image.session.ui

/**
 * Function object that opens the receiver's prompt editor on each call.
 */
class OnClickPromptRef(private val receiver: ImageSessionStateHolder) : () -> Unit {
    override fun invoke() = receiver.promptStateHolder.open()
}
