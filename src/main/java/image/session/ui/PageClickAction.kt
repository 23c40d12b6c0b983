/*
 * Click handler that launches selectItem for its fixed index in the store's coroutine scope, so
 * the click returns without waiting.
 */
package image.session.ui

import kotlinx.coroutines.launch

internal class PageClickAction(
    private val state: ImageSessionStateHolder,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        state.imageSessionStore.coroutineScope.launch {
            selectItem(state.imageSessionStore, index)
        }
    }
}
