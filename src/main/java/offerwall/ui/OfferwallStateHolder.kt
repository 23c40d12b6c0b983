/*
 * Groups the observable trigger and offerwall states, the loaded-screen holder, the rationale flag
 * and the callbacks that the offerwall bottom sheet reads.
 */
package offerwall.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import offerwall.OfferwallState
import state.ConsentStatus

class OfferwallStateHolder(
    val triggerState: State<ConsentStatus?>,
    val state: State<OfferwallState?>,
    val loadedOfferwallStateHolder: LoadedOfferwallStateHolder,
    val isShowingAdsReminderRationaleState: MutableState<Boolean>,
    val onRationaleResult: (Boolean) -> Unit,
    val onRationaleShown: () -> Unit,
    private val onDismiss: () -> Unit
) {
    /**
     * Seeded once from triggerState when the holder is built; after that it changes only when
     * written, as OfferwallStateSetupCollector does.
     */
    val currentTrigger: MutableState<ConsentStatus?> = mutableStateOf(triggerState.value)

    /**
     * Public entry to the private onDismiss callback; the invoker classes bind to it by reference.
     */
    fun onDismissOfferwall() {
        onDismiss()
    }
}
