/*
 * Adds one read-only chip per prompt entry of the current image to the enclosing flow row.
 */
package gallery.details.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import app.ui.components.InputChip
import category.toCategory

@Composable
internal fun FlowRowScope.PromptFlowRowContent(
    state: RemixScreenState
) {
    // Nothing is drawn while the image, its parameters or its prompt is null. Chips are never
    // selected and hide their remove button, so a no-op handler suffices.
    state.imageState.value?.parameters?.prompt?.forEach { entry ->
        InputChip(
            background = entry.category.toCategory(),
            selected = false,
            showRemoveButton = false,
            textField = { PromptEntryRow(entry) },
            onClickRemoveButton = NoOpAction
        )
    }
}
