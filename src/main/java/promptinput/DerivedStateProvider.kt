/*
 * Each call wraps the category fixed at construction in a new mutable Compose state, so two calls
 * never share one state object.
 */
package promptinput

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import prompts.PromptCategory

class DerivedStateProvider(private val category: PromptCategory) : () -> State<PromptCategory> {
    override fun invoke(): State<PromptCategory> = mutableStateOf(category)
}
