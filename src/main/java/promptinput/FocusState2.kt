/*
 * Models what a focused chip is doing: adding a new entry in a category, or editing an existing
 * PromptEntry. Both variants expose text, weight and description. The shared copy sends every
 * change through copyWith, so each variant rebuilds itself in its own shape.
 */
package promptinput

import prompts.PromptCategory
import net.solbeno.glaad.ui.models.PromptEntry

sealed class FocusState2 {
    abstract val text: String
    abstract val weight: Int
    abstract val description: String?

    fun copy(
        text: String = this.text,
        weight: Int = this.weight,
        description: String? = this.description,
    ) = copyWith(weight, text, description)

    abstract fun copyWith(
        weight: Int,
        text: String,
        description: String?,
    ): FocusState2

    data class FocusedForAdd(
        override val text: String = "",
        val category: PromptCategory,
        override val weight: Int = 0,
    ) : FocusState2() {
        // nah this is for editing only
        override val description: String?
            get() = null

        /**
         * The description argument is dropped, because this variant always reports null.
         */
        override fun copyWith(
            weight: Int,
            text: String,
            description: String?,
        ): FocusState2 =
            FocusedForAdd(text = text, category = category, weight = weight)
    }

    data class FocusedForEdit(val entry: PromptEntry) : FocusState2() {
        override val text: String
            get() = entry.text
        override val weight: Int
            get() = entry.weight
        override val description: String?
            get() = entry.suggestionId

        /**
         * Description is stored as the entry's suggestionId, so reading description afterwards
         * returns the value just written. The entry-taking data-class copy then wraps the updated
         * entry.
         */
        override fun copyWith(
            weight: Int,
            text: String,
            description: String?,
        ): FocusState2 =
            copy(entry.copy(text = text, suggestionId = description, weight = weight))
    }
}
