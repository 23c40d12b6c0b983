/*
 * Factory that, when invoked, wraps the source's current promptEntries in a new Compose state, so
 * each call yields a separate state starting from that list.
 */
package app.promptinput

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptParameters

/**
 * Lambda for creating a snapshot state with promptEntries.
 */
internal class CreateSnapshotStateLambda(
    private val source: PromptParameters,
) : () -> MutableState<List<PromptEntry>> {
    override fun invoke(): MutableState<List<PromptEntry>> =
        mutableStateOf(source.promptEntries)
}
