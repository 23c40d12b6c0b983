/*
 * Reacts to wallet effects by starting an animation: a top-up effect launches a 1200 ms animation
 * in the holder's coroutine scope, beginning at a scale of 1.4.
 */
package wallet.components

import androidx.compose.animation.core.tween
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import wallet.model.WalletIndicatorEffect

class WalletTriggerCollector(
    private val stateHolder: WalletIndicatorStateHolder,
) : FlowCollector<WalletIndicatorEffect> {

    override suspend fun emit(value: WalletIndicatorEffect) {
        when (value) {
            is WalletIndicatorEffect.ToppedUp -> {
                val animationSpec = tween<Float>(durationMillis = 1200)
                // Cancelling the previous job first means back-to-back top-ups restart the
                // animation instead of overlapping.
                stateHolder.animationJob?.cancel()
                // Launching in the holder's scope lets emit return at once, so collection
                // continues while the animation runs.
                stateHolder.animationJob = stateHolder.coroutineScope.launch {
                    OnToppedUpAnimation(
                        spec = animationSpec,
                        holder = stateHolder,
                        startScale = 1.4f,
                    ).run()
                }
            }
        }
    }

}
