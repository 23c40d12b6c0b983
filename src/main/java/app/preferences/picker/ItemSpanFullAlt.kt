/*
 * The same two-column span as ItemSpanFull, used for the selection-counter header item.
 */
package app.preferences.picker

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal val ItemSpanFullAlt: (LazyGridItemSpanScope) -> GridItemSpan = {
    GridItemSpan(2)
}
