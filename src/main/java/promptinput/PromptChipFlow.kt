/*
 * Lays out prompt entries as fading-in suggestion chips inside a flow row, each one keyed by its
 * entry id. Category-switch chips and ordinary entries are enabled by separate flags. Their clicks
 * go to separate callbacks.
 */
package promptinput

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import app.ui.components.SuggestionChip
import app.ui.compose.PlacementFadeInModifier
import category.toCategory
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptCategory

@Composable
fun FlowRowScope.PromptChipFlow(
    entries: List<PromptEntry>,
    selectable: Boolean,
    removable: Boolean,
    onPositioned: (Float) -> Unit,
    onCategoryClick: (PromptCategory) -> Unit,
    onEntryClick: (PromptEntry) -> Unit,
) {
    // A plain local that resets on every recomposition. As a result, only the first
    // category-switch chip in the current list reports its position.
    var positioned = false
    entries.forEach { entry ->
        key(entry.id) {
            var modifier: Modifier = Modifier
            // For example, with selectable true and removable false, ordinary entries are enabled,
            // while switch chips are dimmed and do nothing.
            val enabled = (selectable && !entry.isCategorySwitchChip) ||
                (removable && entry.isCategorySwitchChip)
            if (entry.isCategorySwitchChip && !positioned) {
                modifier = modifier.onGloballyPositioned { layoutCoordinates ->
                    onPositioned(layoutCoordinates.positionInRoot().x)
                }
                positioned = true
            }
            // The disabled look comes from 0.4 alpha, and disabled clicks go to EmptyAction.
            SuggestionChip(
                modifier = PlacementFadeInModifier().apply(modifier)
                    .alpha(if (enabled) 1.0f else 0.4f),
                background = entry.category.toCategory(),
                label = entry.text,
                onClick = when {
                    // The disabled case is checked first, so a disabled switch chip never reaches
                    // onCategoryClick.
                    !enabled -> EmptyAction
                    entry.isCategorySwitchChip -> PromptSelectAction(onCategoryClick, entry)
                    else -> EntryClickAction(onEntryClick, entry)
                },
            )
        }
    }
}
