/*
 * Resolves style ids to styles by reading each id through a KeyedValueFlow over the cache's state
 * flow, fetching through the use case first when that state is still null.
 */
package app.styles

import kotlinx.coroutines.flow.first
import app.flows.KeyedValueFlow
import app.flows.StyleStateHolder
import image.generation.model.ImageStyle2
import net.solbeno.glaad.features.style.usecase.GetStylesUseCase

class GetStylesByIdsUseCase(
    private val cache: StyleStateHolder,
    private val getStyles: GetStylesUseCase,
) {

    suspend operator fun invoke(styleIds: List<String>): List<ImageStyle2> {
        // Nothing cached yet, so trigger loading the styles first
        if (cache.stateFlow.value == null) {
            getStyles.fetchStyles()
        }
        // first() suspends until each keyed flow emits; null results are dropped, so the list can
        // be shorter than styleIds but keeps their order.
        return styleIds.mapNotNull { styleId -> KeyedValueFlow(cache.stateFlow, styleId).first() }
    }
}
