/*
 * Graphics layer block that copies the current value of a float state into the layer's alpha when
 * invoked.
 */
package app.ui.compose

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class FadeAlphaLayerCopy(private val alphaState: State<Float>) : Function1<GraphicsLayerScope, Unit> {

    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = alphaState.value
    }
}
