/*
 * Each time it runs in a coroutine, copies the history's currently selected item into a Compose
 * state.
 */
package image.session.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import lorberia.PromptImage as PromptImage2

class StateHolderCollector(
    private val state: MutableState<PromptImage2?>,
    private val stateHolder: ImageHistoryStateHolder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        state.value = stateHolder.selectedItem()
    }
}
