package image.session.ui

/**
 * Function object that forwards each call to onClickPrompt on the receiver's view model.
 */
class OnClickPromptRef(private val receiver: ExecuteWithProgressCoroutine) : () -> Unit {
    override fun invoke() = receiver.viewModel.onClickPrompt()
}
