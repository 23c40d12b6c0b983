/*
 * Bundles the grid scroll state, paged items, density and callbacks a preview grid needs, plus
 * Compose state for the hint and edge offset. ListPositionUpdater reads density and writes
 * showHint, and PositionProvider reads gridState.
 */
package app.preview

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import ai.PreviewItem
import lorberia.PreviewingMode

class PreviewGridState(
    val gridState: LazyGridState,
    val contentItems: LazyPagingItems<PreviewItem>,
    val density: Density,
    previewingModeState: MutableState<PreviewingMode>,
    val onSelectPreviewingMode: (PreviewingMode) -> Unit,
    val openSession: (sessionId: String, source: String) -> Unit,
) {
    /**
     * Read-only view of the same object that was passed in, so writes made through
     * previewingModeState show up here.
     */
    val previewingMode: State<PreviewingMode> = previewingModeState

    data class SessionsListPosition(
        val firstVisibleIndex: Int,
        val firstVisibleItemOffset: Int
    )

    val edgeOffset = mutableStateOf(0.dp)
    val showHint = mutableStateOf(false)

}
