/*
 * Shows one prompt entry in a row: a signed weight label when the weight is nonzero, then the
 * entry text.
 */
package gallery.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import net.solbeno.glaad.ui.models.PromptEntry

@Composable
internal fun PromptEntryRow(
    entry: PromptEntry
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A zero weight shows no label, so the text starts at the row's start.
        if (entry.weight != 0) {
            Text(
                text = if (entry.weight < 0) "${entry.weight}" else "+${entry.weight}",
                modifier = Modifier.padding(end = 8.dp)
            )
        }
        Text(text = entry.text)
    }
}
