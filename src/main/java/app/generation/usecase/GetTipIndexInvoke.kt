/*
 * Picks the next tip in rotation. It reads the stored value once, emits the chosen index to the
 * collector, and only after the emit writes that index back through SetNextTipIndexAction.
 */
package app.generation.usecase

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import tips.datastore.SetNextTipIndexAction
import tips.datastore.TipIndexFlow

class GetTipIndexInvoke(
    private val useCase: GetTipIndexUseCase,
    private val tipCount: Int,
) {
    suspend operator fun invoke(collector: FlowCollector<Int>) {

        val lastTipIndexPlus1: Int? = TipIndexFlow(useCase.datastore.datastore.data).first()

        // Example: with tipCount 5, a stored 3 gives (3+1)%5 = 4, a stored 4 gives 0, and nothing
        // stored gives 0. tipCount must be positive because the modulo divides by it.
        val currentTipIndex: Int = if (lastTipIndexPlus1 == null) {
            0
        } else {
            (lastTipIndexPlus1 + 1) % tipCount
        }

        collector.emit(currentTipIndex)

        useCase.datastore.datastore.edit(SetNextTipIndexAction(currentTipIndex))
    }
}
