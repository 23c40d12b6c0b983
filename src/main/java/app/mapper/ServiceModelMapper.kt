/*
 * Converts between the network service models and the app's domain models, in both directions.
 * Stored images go through toImageModel, which picks a GenerationParameters subtype from the
 * request type recorded in their input. Outgoing domain parameters become a GenerateImageRequest,
 * and the SessionAction sets both the session id and the draft flag. Status responses become
 * ImageGenStatus or ImageGenState, and pages are re-wrapped around mapped results. The object
 * keeps no state, but incoming mapping throws when required fields are missing, and that failure
 * reaches every caller of toImageModel.
 */
package app.mapper

import ai.GenerationParameters
import ai.BrushTypeEnum as InPaintAction
import ai.PreviewItem
import ai.PromptImage2
import ai.SessionAction
import app.imagegen2.ImageGenState
import app.imagegen2.ImageGenStatus
import image.generation.model.AspectRatio
import image.generation.model.ImageStyle2
import image.generation.model.PromptEntry2
import model.Page
import net.solbeno.glaad.data.service.model.CreationsSessionSummary
import net.solbeno.glaad.data.service.model.GenerateImageRequest
import net.solbeno.glaad.data.service.model.ImageStyle
import net.solbeno.glaad.data.service.model.PromptEntry
import net.solbeno.glaad.data.service.model.PromptImage
import net.solbeno.glaad.data.service.model.UpscaleStatusResponse
import generation.GenerationType as GenerateRequestType
import generation.InPaintAction as MaskMode

object ServiceModelMapper {
    /**
     * Renames fields on the way in: the service's word becomes text and its id becomes
     * suggestionId, while weight and category pass through unchanged.
     */
    fun toDomainEntry(serviceModel: PromptEntry) =
        PromptEntry2(
            text = serviceModel.word,
            suggestionId = serviceModel.id,
            weight = serviceModel.weight,
            category = serviceModel.category
        )

    /**
     * Each type needs different input fields, and requireNotNull throws IllegalArgumentException
     * when one is missing. Text-to-image needs negativePrompt, numberOfOutputs and styleIds.
     * Image-to-image needs the first two and defaults styleIds to empty. Inpainting needs neither.
     */
    fun toImageModel(serviceModel: PromptImage): PromptImage2 {
        val input = requireNotNull(serviceModel.input)
        val type = input.type
        val parameters = when (type) {
            GenerateRequestType.TEXT_TO_IMAGE -> {
                // The ratio is matched by comparing each AspectRatio entry's value with
                // input.ratio, and the first equal entry is taken. A ratio string that matches no
                // entry throws instead of falling back to a default.
                GenerationParameters.TextToImageParameters(
                    prompt = input.prompt.map { toDomainEntry(it) },
                    negativePrompt = requireNotNull(input.negativePrompt).map { toDomainEntry(it) },
                    outputsCount = requireNotNull(input.numberOfOutputs).toInt(),
                    ratio = AspectRatio.entries
                        .firstOrNull { it.value == input.ratio }
                        ?: throw IllegalArgumentException("Unknown image aspect ratio ${input.ratio}"),
                    styleIds = requireNotNull(input.styleIds),
                )
            }

            GenerateRequestType.IMAGE_TO_IMAGE -> {
                GenerationParameters.ImageToImageParameters(
                    prompt = input.prompt.map { toDomainEntry(it) },
                    negativePrompt = requireNotNull(input.negativePrompt).map { toDomainEntry(it) },
                    outputsCount = requireNotNull(input.numberOfOutputs).toInt(),
                    styleIds = input.styleIds ?: emptyList()
                )
            }

            // The action is always left null here. Passing these parameters unchanged to
            // toInpaintingRequest would therefore fail at its requireNotNull until an action is
            // set.
            GenerateRequestType.INPAINTING -> {
                GenerationParameters.InPaintParameters(
                    prompt = input.prompt.map { toDomainEntry(it) },
                    negativePrompt = input.negativePrompt?.map { toDomainEntry(it) }
                        ?: emptyList(),
                    action = null
                )
            }

            // A saved image carries no generation parameters, so the same shared object stands for
            // every one of them.
            GenerateRequestType.SAVED_IMAGE -> {
                GenerationParameters.SavedImageParameters
            }
        }


        // The checkpoint is null whenever modelMetadata is absent, and the seed is turned into
        // text, or stays null when absent.
        return PromptImage2(
            id = serviceModel.id,
            sessionId = serviceModel.sessionId,
            parameters = parameters,
            imageUrl = serviceModel.imageUrl,
            thumbnailUrl = serviceModel.thumbnailUrl,
            originalImageUrl = serviceModel.originalImageUrl,
            upscaledImageUrl = serviceModel.upscaledImageUrl,
            checkpoint = serviceModel.modelMetadata?.checkpoint,
            seed = serviceModel.seed?.toString()
        )
    }

    fun toStyleModel(serviceModel: ImageStyle) = ImageStyle2(
        id = serviceModel.id,
        name = serviceModel.name,
        thumbnailImageUrl = serviceModel.thumbnailImageUrl
    )

    /**
     * Width and height come from the chosen AspectRatio, and the guidance scale is fixed at 4.5.
     * The request is a draft only when the action is GenerateStandalone.
     */
    fun toTextToImageRequest(
        domainModel: GenerationParameters.TextToImageParameters,
        attachmentMode: SessionAction
    ): GenerateImageRequest {
        val ratio = domainModel.ratio

        return GenerateImageRequest(
            type = GenerateRequestType.TEXT_TO_IMAGE,
            prompt = domainModel.prompt.map { toServiceEntry(it) },
            negativePrompt = domainModel.negativePrompt.map { toServiceEntry(it) },
            width = ratio.width,
            height = ratio.height,
            numberOfOutputs = domainModel.outputsCount,
            creationSessionId = attachmentMode.extractText(),
            styleIds = domainModel.styleIds,
            isDraft = attachmentMode is SessionAction.GenerateStandalone,
            guidanceScale = 4.5f,
        )
    }

    /**
     * Unlike text-to-image, this request sends no width, height or guidance scale.
     */
    fun toImageToImageRequest(
        domainModel: GenerationParameters.ImageToImageParameters,
        attachmentMode: SessionAction
    ): GenerateImageRequest {
        return GenerateImageRequest(
            type = GenerateRequestType.IMAGE_TO_IMAGE,
            prompt = domainModel.prompt.map { toServiceEntry(it) },
            negativePrompt = domainModel.negativePrompt.map { toServiceEntry(it) },
            numberOfOutputs = domainModel.outputsCount,
            creationSessionId = attachmentMode.extractText(),
            styleIds = domainModel.styleIds,
            isDraft = attachmentMode is SessionAction.GenerateStandalone
        )
    }

    /**
     * The output count is always 1. A null action throws IllegalArgumentException before any
     * request is built.
     */
    fun toInpaintingRequest(
        domainModel: GenerationParameters.InPaintParameters,
        attachmentMode: SessionAction
    ): GenerateImageRequest {
        return GenerateImageRequest(
            type = GenerateRequestType.INPAINTING,
            prompt = domainModel.prompt.map { toServiceEntry(it) },
            negativePrompt = domainModel.negativePrompt.map { toServiceEntry(it) },
            numberOfOutputs = 1,
            creationSessionId = attachmentMode.extractText(),
            isDraft = attachmentMode is SessionAction.GenerateStandalone,
            inPaintAction = when (requireNotNull(domainModel.action)) {
                // The brush modes map onto mask modes: REMOVE stays REMOVE, and ADD is sent as
                // FILL.
                InPaintAction.REMOVE -> MaskMode.REMOVE
                InPaintAction.ADD -> MaskMode.FILL
            },
            guidanceScale = 4.5f,
        )
    }

    fun toServiceEntry(domainModel: PromptEntry2): PromptEntry {
        return PromptEntry(
            word = domainModel.text,
            id = domainModel.suggestionId,
            weight = domainModel.weight,
            category = domainModel.category,
        )
    }

    /**
     * Picks the session id to send. A new session sends none, an existing session sends its own
     * id, and a standalone generation sends its temporary host session id.
     */
    private fun SessionAction.extractText(): String? {
        return when (this) {
            is SessionAction.CreateNewSession -> null
            is SessionAction.AddToExistingSession -> sessionId
            is SessionAction.GenerateStandalone -> temporaryHostSessionId
        }
    }

    /**
     * A plain IllegalStateException is built for the error case, and no detail from the response
     * goes into it.
     */
    fun toUpscaleState(response: UpscaleStatusResponse): ImageGenStatus {
        return when (response.status) {
            UpscaleStatusResponse.Status.SUCCESS -> ImageGenStatus.SuccessfullyGenerated
            UpscaleStatusResponse.Status.ERROR -> ImageGenStatus.GenerationError(
                IllegalStateException("Upscale error")
            )

            UpscaleStatusResponse.Status.GENERATING -> ImageGenStatus.Generating
        }
    }

    fun mapSessionPage(pageOfServiceModels: Page<CreationsSessionSummary>): Page<PreviewItem.SessionSummary> {
        // A new page with the same totals, holding the mapped results.
        return Page(pageOfServiceModels.totalResults, pageOfServiceModels.pageIndex, results = pageOfServiceModels.results.map {
            // Only the id, the thumbnail URL and the creations count are carried into each
            // summary.
            PreviewItem.SessionSummary(
                it.id,
                it.thumbnailImageUrl,
                it.creationsCount
            )
        })
    }

    /**
     * Every item goes through toImageModel, so one image with missing input fields makes the whole
     * page fail.
     */
    fun mapImagePage(pageOfServiceModels: Page<PromptImage>): Page<PromptImage2> {
        return Page(pageOfServiceModels.totalResults, pageOfServiceModels.pageIndex, results = pageOfServiceModels.results.map {
            toImageModel(it)
        })
    }

    fun toGenerationState(serviceModel: PromptImage): ImageGenState {
        return when(serviceModel.status) {
            // A completed image goes through toImageModel and can throw if its stored input is
            // incomplete.
            PromptImage.Status.COMPLETED -> ImageGenState.SuccessfullyGenerated(toImageModel(serviceModel))
            // The check works on whole space-separated words after uppercasing. "Blocked nsfw
            // content" becomes "BLOCKED NSFW CONTENT" and matches, but "content is nsfw." leaves
            // the token "NSFW." and becomes a GenerationError.
            PromptImage.Status.ERROR -> {
                // An error message containing the word NSFW marks a filtered result
                if(serviceModel.errorMessage.uppercase().split(" ").contains("NSFW")) {
                    ImageGenState.GeneratedNsfw
                } else {
                    ImageGenState.GenerationError(cause = IllegalStateException(serviceModel.errorMessage))
                }
            }
            PromptImage.Status.GENERATING -> ImageGenState.Generating
        }
    }
}
