/*
 * Copies the shared animated alpha into a graphics layer each time the layer block runs.
 */
package app.login.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class FadeGraphicsLayer(private val state: AnimatedContentState) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        with(scope) {
            alpha = state.animatedContentAlphaState.value
        }
    }
}
