/*
 * Converts each prompt category into the chip variant that displays it.
 */
package category

import prompts.PromptCategory
import ui.ChipVariant

/**
 * Maps a [PromptCategory] to its [ChipVariant].
 */
fun PromptCategory.toCategory(): ChipVariant = when (this) {
    // As an expression, this when must cover every category, so new ones need a mapping.
    PromptCategory.SUBJECT -> ChipVariant.CATEGORY_SUBJECT
    PromptCategory.SCENE -> ChipVariant.CATEGORY_SCENE
    PromptCategory.AESTHETICS -> ChipVariant.CATEGORY_AESTHETICS
    PromptCategory.NEGATIVE -> ChipVariant.CATEGORY_NEGATIVE
}
