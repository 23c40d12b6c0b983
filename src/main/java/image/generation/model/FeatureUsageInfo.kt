package image.generation.model

/**
 * Which prompt helpers the user touched before generating; logged with the generation.
 */
data class FeatureUsageInfo(
    val usedAutoFill: Boolean,
    val refreshedSuggestions: Boolean,
    val usedNegativePrompt: Boolean,
    val modifiedWeight: Boolean,
)
