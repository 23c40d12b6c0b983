/*
 * Reads the paged items' count fresh on every call instead of keeping a snapshot.
 */
package image.session.ui

import androidx.paging.compose.LazyPagingItems
import lorberia.PromptImage as PromptImage2

internal class ItemCountProvider(
    private val items: LazyPagingItems<PromptImage2>,
) : () -> Int {
    override fun invoke(): Int = items.itemCount
}
