package prompts

/**
 * The chip categories of the prompt editor, in the order the prompt lists them; NEGATIVE holds
 * the words the image should avoid.
 */
enum class PromptCategory {
    SUBJECT,
    SCENE,
    AESTHETICS,
    NEGATIVE,
}

/**
 * Rank of the category in a prompt: subject first, negative last.
 */
val PromptCategory.promptTypeOrder: Int get() = ordinal

fun PromptCategory.orderOf(): Int = promptTypeOrder
