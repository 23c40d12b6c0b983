/*
 * Turns the creator's prompt parameters into a text-to-image request and emits a navigation event
 * carrying it. Logging metadata is built from the current generation state, the creator source and
 * the given styles. The request always starts a new session and has no original image.
 */
package app.creator

import ai.GenerationParameters
import ai.SessionAction
import app.imagegen.ImageGenerationViewModel
import image.generation.model.GenerationSource
import image.generation.model.ImageStyle2
import prompts.PromptParameters

suspend fun CreatorViewModel.onGenerateImage(
    uiModel: PromptParameters,
    references: List<ImageStyle2>
) {
    val domainModel = promptMapper.toDomainPrompts(uiModel.promptEntries)
    // Prompts are split by whether they have a category, keeping their order: A(category),
    // B(none), C(category) gives [A, C] and [B].
    val generationParameters =
        GenerationParameters.TextToImageParameters(
            domainModel.asSequence().filter { it.category != null }.toList(),
            domainModel.asSequence().filter { it.category == null }.toList(),
            uiModel.outputsCount,
            uiModel.styleIds,
            uiModel.aspectRatio.ratio
        )
    val value = generationState.value
    val loggableMetadata = loggableMetadataMapper.createMetadata(
        value,
        GenerationSource.CREATOR,
        references
    )
    val request = ImageGenerationViewModel.GenerationRequest.NewImageFromText(
        generationParameters,
        SessionAction.CreateNewSession,
        loggableMetadata = loggableMetadata,
        originalImageId = null
    )
    refreshRequests.emit(CreatorViewModel.UiEvent.NavigateToImageGeneration(request))
}
