/*
 * Function object that reads the holder's current triggerState value each time it is invoked.
 */
package offerwall.ui

import state.ConsentStatus

class LoadedStateGetter(private val holder: OfferwallStateHolder) : () -> ConsentStatus? {
    override fun invoke(): ConsentStatus? = holder.triggerState.value
}
