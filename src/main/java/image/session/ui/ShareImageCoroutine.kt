package image.session.ui

import ai.PromptImage2

class ShareImageCoroutine(
    private val viewModel: ImageSessionViewModel,
    private val imageItem: PromptImage2
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // Maps the image into a share request before sharing it.
        val shareRequest = viewModel.promptImageMapper.map(imageItem)
        viewModel.shareImageUseCase.shareImage(shareRequest)
    }
}
