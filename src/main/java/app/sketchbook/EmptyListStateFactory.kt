/*
 * Function object that returns a new mutable state holding an empty prompt list on every call.
 */
package app.sketchbook

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import net.solbeno.glaad.ui.models.PromptEntry

object EmptyListStateFactory : () -> MutableState<List<PromptEntry>> {
    override fun invoke(): MutableState<List<PromptEntry>> = mutableStateOf(emptyList())
}
