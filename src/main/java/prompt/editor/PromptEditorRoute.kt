/*
 * Route type whose single case opens the prompt editor with the given parameters.
 */
package prompt.editor

import prompts.PromptParameters

sealed interface PromptEditorRoute {
    data class OpenPromptEditor(
        val parameters: PromptParameters,
    ) : PromptEditorRoute
}
