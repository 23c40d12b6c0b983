/*
 * Groups the prompt entries, aspect ratio, output count and style IDs passed together.
 */
package prompts

import net.solbeno.glaad.ui.models.PromptEntry

data class PromptParameters(
    val promptEntries: List<PromptEntry>,
    val aspectRatio: AspectRatio,
    val outputsCount: Int,
    val styleIds: List<String>
)
