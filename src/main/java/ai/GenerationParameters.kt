/*
 * Describes one image generation's inputs as a sealed hierarchy: every variant carries positive
 * and negative prompts, and each subclass adds its mode's own fields.
 */
package ai

import image.generation.model.AspectRatio
import image.generation.model.PromptEntry2

sealed class GenerationParameters(
	open val prompt: List<PromptEntry2>,
	open val negativePrompt: List<PromptEntry2>
) {
	/**
	 * Unlike image-to-image, this variant also takes an aspect ratio.
	 */
	data class TextToImageParameters(
		override val prompt: List<PromptEntry2>,
		override val negativePrompt: List<PromptEntry2>,
		val outputsCount: Int,
		val styleIds: List<String>,
		val ratio: AspectRatio
	) : GenerationParameters(prompt, negativePrompt)

	data class ImageToImageParameters(
		override val prompt: List<PromptEntry2>,
		override val negativePrompt: List<PromptEntry2>,
		val outputsCount: Int,
		val styleIds: List<String>
	) : GenerationParameters(prompt, negativePrompt)

	data class InPaintParameters(
		override val prompt: List<PromptEntry2>,
		override val negativePrompt: List<PromptEntry2>,
		val action: BrushTypeEnum?
	) : GenerationParameters(prompt, negativePrompt)

	/**
	 * Has no prompts of its own, so both lists are empty.
	 */
	data object SavedImageParameters : GenerationParameters(emptyList(), emptyList())
}
