/*
 * Builds the starting `PromptParameters` from the current image selection state, and converts
 * aspect ratios between `AspectRatio` and `DomainAspectRatio` in both directions.
 * `GenerationResultMapper` uses these conversions for the text-to-image ratio.
 */
package app.prompt

import image.generation.model.DomainAspectRatio
import image.generation.model.NegativePromptTerms
import image.selection.ImageSelectionState
import prompts.AspectRatio
import prompts.PromptParameters

class ParametersMapper(
    private val userSession: ImageSelectionState,
    private val promptMapper: PromptMapper,
) {

    /**
     * Reads `selectedParams.value` once, so later changes to the selection are not seen. Each
     * negative term becomes a new NEGATIVE entry with a random id, and the style list starts
     * empty.
     */
    fun buildParameters(): PromptParameters {
        val selectedParams = userSession.selectedParams.value
        return PromptParameters(
            promptEntries = NegativePromptTerms.negativePromptTerms.map(promptMapper::createPromptEntry),
            aspectRatio = selectedParams
                .selectedRatio
                .let(::toUiModel),
            outputsCount = selectedParams.selectedOutputCount,
            styleIds = listOf()
        )
    }

    /**
     * Takes the first domain entry equal to the UI ratio's `domainModel`; `requireNotNull` throws
     * `IllegalArgumentException` if there is none.
     */
    fun toDomainModel(uiModel: AspectRatio): DomainAspectRatio =
        requireNotNull(
            DomainAspectRatio.entries
                .firstOrNull { element -> element == uiModel.domainModel }
        )

    /**
     * Takes the first `AspectRatio`, in declaration order, whose `domainModel` matches, so if two
     * ratios share a domain model the earlier one wins; it throws if neither matches.
     */
    fun toUiModel(domainModel: DomainAspectRatio): AspectRatio =
        requireNotNull(
            AspectRatio.entries
                .firstOrNull { element -> element.domainModel == domainModel }
        )
}
