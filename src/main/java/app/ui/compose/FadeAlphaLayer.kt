/*
 * Graphics layer block that sets the layer's alpha from a float state each time it runs.
 */
package app.ui.compose

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class FadeAlphaLayer(private val alphaState: State<Float>) : Function1<GraphicsLayerScope, Unit> {

    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = alphaState.value
    }
}
