/*
 * Renders one aspect ratio option as a full-size filter chip without a leading icon. Clicking the
 * chip reports that option.
 */
package promptinput

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.FilterChipWithContent
import prompts.AspectRatio

@Composable
internal fun ValueGridItem(
    currentValue: AspectRatio,
    option: AspectRatio,
    onSelect: (AspectRatio) -> Unit
) {
    // If the current value is a LEGACY_ entry, the builder filters it out, so no chip in the grid
    // shows as selected.
    val isSelected = currentValue == option
    FilterChipWithContent(
        modifier = Modifier.fillMaxSize(),
        selected = isSelected,
        hasLeadingIcon = false,
        onClick = { onSelect(option) },
        content = { ValueLabelContent(option) }
    )
}
