/*
 * Shows an entry's signed weight before its text; a zero weight shows only the text.
 */
package image.session.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import net.solbeno.glaad.ui.models.PromptEntry

@Composable
fun PromptEntryContent(entry: PromptEntry) {
    val weight = entry.weight
    if (weight != 0) {
        // For example, 2 shows as "+2", while -3 already carries its sign as "-3".
        Text(text = if (weight < 0) weight.toString() else "+$weight")
    }
    Text(text = entry.text)
}
