/*
 * Builds LoggableMetadata from recorded feature usage and per-feature availability flags. Each
 * usage value passes through toUsageFlag, which yields null for an unavailable feature and throws
 * IllegalStateException from check when an unavailable feature is marked as used. By default every
 * feature counts as available, so the usage values pass through unchanged, and styles stay null
 * unless they are given.
 */
package events.generation

import image.generation.model.FeatureUsageInfo
import image.generation.model.GenerationSource
import image.generation.model.ImageStyle2
import image.generation.model.LoggableMetadata

object UsageMetadataFactory {

    fun createMetadata(
        featureUsageInfo: FeatureUsageInfo,
        source: GenerationSource,
        styles: List<ImageStyle2>? = null,
        autofill: Boolean = true,
        refreshed: Boolean = true,
        negativePrompt: Boolean = true,
        weight: Boolean = true,
    ) = LoggableMetadata(
        source = source,
        styles = styles,
        usedAutoFill = featureUsageInfo.usedAutoFill.toUsageFlag("Autofill", autofill),
        refreshedSuggestions = featureUsageInfo.refreshedSuggestions.toUsageFlag("Suggestions Refresh", refreshed),
        modifiedNegativePromptExceptWeight = featureUsageInfo.usedNegativePrompt.toUsageFlag("Negative Prompt", negativePrompt),
        modifiedWeight = featureUsageInfo.modifiedWeight.toUsageFlag("Weight", weight),
    )

    // Reports the usage only when the feature is available; a used but unavailable feature is an error
    private fun Boolean.toUsageFlag(featureName: String, flag: Boolean): Boolean? {
        // For example, with flag false and usage true the check fails; every other combination
        // passes.
        check(flag || !this) { "$featureName is not available yet marked as used" }
        // If flag is false the result is null; if flag is true the usage value is returned,
        // whether true or false.
        return if (!flag) null else this
    }
}
