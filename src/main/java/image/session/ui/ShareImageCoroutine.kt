/*
 * Suspend action that maps the prompt image to a domain request with the view model's mapper, then
 * shares that request.
 */
package image.session.ui

import lorberia.PromptImage

class ShareImageCoroutine(
    private val viewModel: ImageSessionViewModel,
    private val imageItem: PromptImage
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val shareRequest = viewModel.promptImageMapper.toDomainRequest(imageItem)
        viewModel.shareImage(shareRequest)
    }
}
