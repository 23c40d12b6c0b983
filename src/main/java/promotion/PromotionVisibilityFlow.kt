/*
 * Adapts the nullable promotion flag to a Flow<Boolean>, forwarding one value per upstream
 * emission in the same order; collection ends when upstream completes.
 */
package promotion

import app.prefs.NavPromotionFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PromotionVisibilityFlow(
    private val upstream: NavPromotionFlow
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { isVisible ->
            // A missing value counts as visible
            collector.emit(
                isVisible ?: true
            )
        }
    }
}
