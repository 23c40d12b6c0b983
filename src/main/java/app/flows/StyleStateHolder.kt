package app.flows

import androidx.compose.runtime.internal.StabilityInferred
import image.generation.model.ImageStyle2
import kotlinx.coroutines.flow.MutableStateFlow

@StabilityInferred(parameters = 0)
class StyleStateHolder {
    /**
     * Starts as null, which the derived flows pass on as null rather than empty.
     */
    val stateFlow = MutableStateFlow<Map<String, ImageStyle2>?>(null)

    /** The cached styles as a list (null while nothing is cached). */
    val styles get() = MapValuesFlow(stateFlow)
}
