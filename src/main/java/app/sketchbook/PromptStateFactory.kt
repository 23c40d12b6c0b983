/*
 * Function object that creates a new mutable state holding the prompt list given at construction,
 * one state per call.
 */
package app.sketchbook

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import net.solbeno.glaad.ui.models.PromptEntry

class PromptStateFactory(private val prompts: List<PromptEntry>) : () -> MutableState<List<PromptEntry>> {
    override fun invoke(): MutableState<List<PromptEntry>> = mutableStateOf(prompts)
}
