/*
 * Returns grid content that adds one item per aspect ratio in declaration order, skipping every
 * entry whose name starts with LEGACY_.
 */
package promptinput

import androidx.compose.foundation.lazy.grid.LazyGridScope
import prompts.AspectRatio

internal fun ValueGridBuilder(
    currentValue: AspectRatio,
    onSelect: (AspectRatio) -> Unit
): LazyGridScope.() -> Unit = {
    val filteredEntries = AspectRatio.entries
        .filterNot { it.name.startsWith("LEGACY_") }
    for (option in filteredEntries) {
        item {
            ValueGridItem(currentValue, option, onSelect)
        }
    }
}
