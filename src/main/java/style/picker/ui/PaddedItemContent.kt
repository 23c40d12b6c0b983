/*
 * Grid item content that draws a StickyHeader with 4 dp of bottom padding, wired to the held
 * AnimatedHeightState.
 */
package style.picker.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.AnimatedHeightState
import app.ui.compose.StickyHeader

class PaddedItemContent(
    private val content: AnimatedHeightState
) {

    /**
     * Declared on LazyGridItemScope, so it can only be called from within a lazy grid item.
     */
    @Composable
    fun LazyGridItemScope.Content() {
        StickyHeader(
            Modifier.padding(bottom = 4.dp),
            connection = content,
        )
    }

}
