/*
 * Applies the shared animated alpha to a graphics layer, reading it at layer time rather than
 * during composition.
 */
package app.login.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class AlphaGraphicsLayer(private val state: AnimatedContentState) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        with(scope) {
            alpha = state.animatedContentAlphaState.value
        }
    }
}
