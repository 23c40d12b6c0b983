package image.generation.model

/**
 * What is logged about a generation besides its parameters. A null usage flag means the feature
 * was not available.
 */
data class LoggableMetadata(
    val source: GenerationSource,
    val styles: List<ImageStyle2>?,
    val usedAutoFill: Boolean?,
    val refreshedSuggestions: Boolean?,
    val modifiedNegativePromptExceptWeight: Boolean?,
    val modifiedWeight: Boolean?,
)
