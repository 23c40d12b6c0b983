/*
 * Grid item content that renders SelectedStylesCount for the held selector state.
 */
package style.picker.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class StyleSelectorItemContent(
    private val selector: StyleSelectorState,
) {

    @Composable
    fun LazyGridItemScope.Content() {
        SelectedStylesCount(selector)
    }

}
