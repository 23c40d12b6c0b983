/*
 * Copies each consent status it receives, null included, into the holder's currentTrigger.
 */
package offerwall.ui

import state.ConsentStatus

class OfferwallStateSetupCollector(
    private val holder: OfferwallStateHolder,
) {
    suspend operator fun invoke(value: ConsentStatus?) {
        holder.currentTrigger.value = value
    }
}
