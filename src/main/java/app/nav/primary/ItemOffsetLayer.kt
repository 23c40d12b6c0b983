/*
 * Graphics-layer block that shifts content 4 dp to the right, converting dp to pixels with the
 * layer's density.
 */
package app.nav.primary

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

object ItemOffsetLayer : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.translationX = with(layer) { 4.dp.toPx() }
    }
}
