package profile.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.compose.AnimatedHeightState
import app.ui.compose.StickyHeader

class ProfileItemContentLambda(private val item: AnimatedHeightState) {
    @Composable operator fun invoke(scope: LazyGridItemScope) {
        // Reserves the sticky header's space in the grid for item with
        // fixed arguments.
        StickyHeader(connection = item)
    }
}
