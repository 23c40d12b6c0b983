/*
 * Models the settings behind a generated image as a sealed hierarchy, so a `when` over it can
 * cover every case. Text-to-image adds an aspect ratio, image-to-image carries only the shared
 * fields, and an edited image uses one fixed instance.
 */
package lorberia

import net.solbeno.glaad.ui.models.PromptEntry
import prompts.AspectRatio

sealed class ImageParameters(
    open val prompt: List<PromptEntry>,
    open val negativePrompt: List<PromptEntry>,
    open val outputCount: Int,
    open val styleIds: List<String>,
) {
    /**
     * This is the only case that records an aspect ratio.
     */
    data class TextToImageParameters(
        override val prompt: List<PromptEntry>,
        override val negativePrompt: List<PromptEntry>,
        override val outputCount: Int,
        override val styleIds: List<String>,
        val ratio: AspectRatio,
    ) : ImageParameters(
            prompt = prompt,
            negativePrompt = negativePrompt,
            outputCount = outputCount,
            styleIds = styleIds,
        )

    data class ImageToImageParameters(
        override val prompt: List<PromptEntry>,
        override val negativePrompt: List<PromptEntry>,
        override val outputCount: Int,
        override val styleIds: List<String>,
    ) : ImageParameters(
            prompt = prompt,
            negativePrompt = negativePrompt,
            outputCount = outputCount,
            styleIds = styleIds,
        )

    /**
     * All edited images share these values: empty prompts and styles, and an output count of one.
     */
    data object EditedImageParameters : ImageParameters(
        prompt = listOf(),
        negativePrompt = listOf(),
        outputCount = 1,
        styleIds = listOf(),
    )
}
