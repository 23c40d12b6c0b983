package app.prompt

import ai.GenerationParameters
import ai.PromptImage2
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.promptTypeOrder
import lorberia.ImageParameters
import lorberia.PromptImage

class GenerationResultMapper(
    private val promptMapper: PromptMapper,
    private val parametersMapper: ParametersMapper,
) {


    /**
     * Sorts the positive prompts by their category's `promptTypeOrder` before mapping them, and
     * keeps the negative prompts in their input order. `sortedWith` is stable, so entries with
     * equal order keep their relative order; for example, orders 2, 0, 1 become 0, 1, 2. Both
     * lists are built before the type is checked, and the edited case discards them, because
     * `SavedImageParameters` carries no prompts.
     */
    fun toDomainResult(resource: ImageParameters): GenerationParameters {
        val prompts = resource.prompt
            .sortedWith(PromptEntryOrderComparator())
            .map(promptMapper::toDomainPrompt)
        val negativePrompts = resource.negativePrompt.map(promptMapper::toDomainPrompt)
        return when (resource) {
            is ImageParameters.EditedImageParameters -> GenerationParameters.SavedImageParameters
            is ImageParameters.ImageToImageParameters ->
                GenerationParameters.ImageToImageParameters(
                    prompt = prompts,
                    negativePrompt = negativePrompts,
                    outputsCount = resource.outputCount,
                    styleIds = resource.styleIds,
                )
            is ImageParameters.TextToImageParameters ->
                GenerationParameters.TextToImageParameters(
                    prompt = prompts,
                    negativePrompt = negativePrompts,
                    outputsCount = resource.outputCount,
                    styleIds = resource.styleIds,
                    ratio = parametersMapper.toDomainModel(resource.ratio),
                )
        }
    }

    fun toDomainRequest(resource: PromptImage) =
        PromptImage2(
            id = resource.id,
            sessionId = resource.sessionId,
            parameters = toDomainResult(resource.parameters),
            imageUrl = resource.imageUrl,
            thumbnailUrl = resource.thumbnailUrl,
            originalImageUrl = resource.originalImageUrl,
            upscaledImageUrl = resource.upscaledImageUrl,
            checkpoint = resource.checkpoint,
            seed = resource.seed
        )

    /**
     * The prompts are not re-sorted here, and each one gets a fresh random id from `toUiPrompt`,
     * so converting an image to `PromptImage2` and back does not keep the original entry ids.
     */
    fun toUiRequest(resource: PromptImage2) =
        PromptImage(
            id = resource.id,
            sessionId = resource.sessionId,
            parameters = when (val parameters = resource.parameters) {
                is GenerationParameters.ImageToImageParameters -> ImageParameters.ImageToImageParameters(
                    prompt = parameters.prompt
                        .map(promptMapper::toUiPrompt),
                    negativePrompt = parameters.negativePrompt.map(promptMapper::toUiPrompt),
                    outputCount = parameters.outputsCount,
                    styleIds = parameters.styleIds,
                )
                is GenerationParameters.TextToImageParameters ->
                    ImageParameters.TextToImageParameters(
                        prompt = parameters.prompt
                            .map(promptMapper::toUiPrompt),
                        negativePrompt = parameters.negativePrompt.map(promptMapper::toUiPrompt),
                        outputCount = parameters.outputsCount,
                        styleIds = parameters.styleIds,
                        ratio = parametersMapper.toUiModel(parameters.ratio),
                    )
                is GenerationParameters.SavedImageParameters -> ImageParameters.EditedImageParameters
                // In-paint parameters are shown as image-to-image with one output and no styles
                is GenerationParameters.InPaintParameters -> ImageParameters.ImageToImageParameters(
                    prompt = parameters.prompt
                        .map(promptMapper::toUiPrompt),
                    negativePrompt = parameters.negativePrompt.map(promptMapper::toUiPrompt),
                    outputCount = 1,
                    styleIds = emptyList(),
                )
            },
            imageUrl = resource.imageUrl,
            thumbnailUrl = resource.thumbnailUrl,
            originalImageUrl = resource.originalImageUrl,
            upscaledImageUrl = resource.upscaledImageUrl,
            checkpoint = resource.checkpoint,
            seed = resource.seed
        )

    /**
     * Orders entries ascending by their category's `promptTypeOrder`, with the same rule as
     * `PromptEntryComparator`.
     */
    class PromptEntryOrderComparator : Comparator<PromptEntry> {
        override fun compare(p0: PromptEntry, p1: PromptEntry): Int =
            compareValues(p0.category.promptTypeOrder, p1.category.promptTypeOrder)
    }
}
