package image.generation.model

/**
 * The negative prompt a new prompt starts with.
 */
object NegativePromptTerms {
    val negativePromptTerms = listOf("blurry", "low quality", "deformed", "watermark", "text")
}

val negativePromptTerms: List<String> get() = NegativePromptTerms.negativePromptTerms
