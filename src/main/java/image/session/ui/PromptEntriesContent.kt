/*
 * Shows a prompt and its entries by delegating to StyleSection.
 */
package image.session.ui

import androidx.compose.runtime.Composable
import net.solbeno.glaad.ui.models.PromptEntry

@Composable
fun PromptEntriesContent(prompt: String, entries: List<PromptEntry>) {
    StyleSection(prompt, entries)
}
