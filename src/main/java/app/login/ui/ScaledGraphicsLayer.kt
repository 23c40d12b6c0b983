package app.login.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

// Shifts the layer vertically by a fraction of the measured size and applies the shared alpha.
internal class ScaledGraphicsLayer(
    private val scale: Float,
    private val state: AnimatedContentState,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        with(scope) {
            // Throws until sizeState is set; e.g. width 400dp at scale 0.25 shifts down 100dp, in
            // pixels.
            val scalePivot = requireNotNull(state.sizeState.value).width * scale
            translationY = scalePivot.toPx()
            alpha = state.animatedContentAlphaState.value
        }
    }
}
