/*
 * Span function that makes a lazy grid item cover two columns.
 */
package app.preferences.picker

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal val ItemSpanFull: (LazyGridItemSpanScope) -> GridItemSpan = {
    GridItemSpan(2)
}
