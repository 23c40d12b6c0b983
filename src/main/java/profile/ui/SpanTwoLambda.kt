/*
 * Span function for a lazy grid item. Every call yields GridItemSpan(2), whatever the span scope
 * reports about the current line or column count.
 */
package profile.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import app.preview.PreviewGridState

// Full-width item spanning both grid columns
class SpanTwoLambda(private val profileState: PreviewGridState) : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(2)
    }
}
