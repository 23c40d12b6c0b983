/*
 * Loads one page of a session's images from the use case's repository, 20 images per page.
 */
package app.image

import net.solbeno.glaad.features.image.session.usecase.GetPromptSessionImagesUseCase

class LorbeRiaPageLoader(
    private val useCase: GetPromptSessionImagesUseCase,
    private val sessionId: String,
) {

    suspend fun load(
        page: Int,
    ) = useCase.repository.fetchSessionImages(
        sessionId = sessionId,
        page = page,
        pageSize = 20,
    )
}
