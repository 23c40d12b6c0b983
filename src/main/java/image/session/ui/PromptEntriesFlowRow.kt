/*
 * Inside a flow row, draws one unselected chip per prompt entry, each with no leading icon and a
 * click handler that does nothing.
 */
package image.session.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import app.ui.components.FilterChipWithContent
import net.solbeno.glaad.ui.models.PromptEntry

@Composable
fun FlowRowScope.PromptEntriesFlowRow(entries: List<PromptEntry>) {
    entries.forEach { entry -> FilterChipWithContent(selected = false, hasLeadingIcon = false, onClick = {}) { PromptEntryContent(entry) } }
}
