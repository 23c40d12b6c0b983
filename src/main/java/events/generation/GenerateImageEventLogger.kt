/*
 * Builds one analytics event for each finished generation from the generation parameters, the
 * loggable metadata and the ids of the produced images. The event name follows the parameter
 * subtype, and saved-image parameters are rejected with an IllegalArgumentException before
 * anything is logged. Prompts are counted per category and split by whether they carry a
 * suggestionId. The two counts are sent as parallel lists in the order fixed by
 * CategoryRankComparator. The remaining event properties are copied from the metadata and from
 * fields of the parameter subtype.
 */
package events.generation

import ai.GenerationParameters
import ai.BrushTypeEnum as InPaintAction
import eventlog.EventSink
import eventlog.log
import image.generation.model.DomainPromptCategory
import image.generation.model.LoggableMetadata
import net.solbeno.glaad.api.events.model.EventName

class GenerateImageEventLogger(
    val logger: EventSink,
) {

    fun logGeneratedImages(
        parameters: GenerationParameters,
        loggableMetadata: LoggableMetadata,
        generateImageIds: List<String>,
    ) {
        // Each prompt has a category and a nullable suggestionId; these are the only fields read
        // here.
        val prompts = parameters.prompt
        // Maps each category to (prompts from suggestions, custom prompts). For example, three
        // SUBJECT prompts, two with a suggestionId, give SUBJECT to (2, 1).
        val counts = prompts
            .groupBy { it.category }
            .mapValues { (_, prompt) ->
                val suggestionCount = prompt.count { it.suggestionId != null }
                // The custom count is the total minus the suggested count, so every prompt falls
                // on exactly one side of the pair.
                suggestionCount to prompt.count() - suggestionCount
            }
        // This when has no else branch, so a new GenerationParameters subtype must be handled here
        // before the code compiles.
        val event = when (parameters) {
            is GenerationParameters.TextToImageParameters -> EventName.GENERATE_FROM_PROMPT
            is GenerationParameters.ImageToImageParameters -> EventName.GENERATE_FROM_IMAGE
            is GenerationParameters.InPaintParameters -> EventName.GENERATE_FROM_INPAINT
            is GenerationParameters.SavedImageParameters -> throw IllegalArgumentException("Unexpected created image type ${parameters::class.java.simpleName}")
        }
        // Sorting fixes list positions to SUBJECT, SCENE, AESTHETICS, so the two count lists line
        // up by index. A category with no prompts reports 0.
        val usedCategories = DomainPromptCategory.entries.sortedWith(GenerateImageEventLogger.CategoryRankComparator())
        logger.log(event) {
            suggestedChipCounts = usedCategories.map { category ->
                (counts[category]?.first ?: 0)
            }
            customChipCounts = usedCategories.map { category ->
                (counts[category]?.second ?: 0)
            }
            styles = loggableMetadata.styles?.map { style -> style.name }
            // The ratio is logged only for text-to-image; for any other subtype it stays null.
            ratio = (parameters as? GenerationParameters.TextToImageParameters)?.ratio?.value
            // The in-paint and saved-image subtypes report no image count, so numImages is null
            // for them.
            numImages = when (parameters) {
                is GenerationParameters.TextToImageParameters -> parameters.outputsCount
                is GenerationParameters.ImageToImageParameters -> parameters.outputsCount
                is GenerationParameters.InPaintParameters,
                is GenerationParameters.SavedImageParameters -> null
            }
            autofill = loggableMetadata.usedAutoFill
            refreshedSuggested = loggableMetadata.refreshedSuggestions
            usedNegativePrompt = loggableMetadata.modifiedNegativePromptExceptWeight
            usedPromptWeight = loggableMetadata.modifiedWeight
            section = loggableMetadata.source.section
            // The action property is set only for in-paint; a null action there makes
            // requireNotNull throw an IllegalArgumentException.
            if (parameters is GenerationParameters.InPaintParameters) {
                action = when (requireNotNull(parameters.action)) {
                    InPaintAction.ADD -> "add"
                    InPaintAction.REMOVE -> "remove"
                }
            }
            imageIds = generateImageIds
        }
    }

    /**
     * Orders categories by a fixed rank rather than by their declaration order.
     */
    class CategoryRankComparator : Comparator<DomainPromptCategory> {
        override fun compare(
            o1: DomainPromptCategory,
            o2: DomainPromptCategory,
        ): Int {
            return rank(o1).compareTo(rank(o2))
        }

        /**
         * The when covers every DomainPromptCategory with no else branch, so a new category needs
         * a rank before the code compiles.
         */
        private fun rank(category: DomainPromptCategory) =
            when (category) {
                DomainPromptCategory.SUBJECT -> 1
                DomainPromptCategory.SCENE -> 2
                DomainPromptCategory.AESTHETICS -> 3
            }
    }
}
