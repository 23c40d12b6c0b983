/*
 * Draws a 24 by 24 dp box with an aspect-ratio icon for the given ratio, using the value from
 * AspectRatios.aspectRatioValue. The 4 dp padding is applied before drawing, so the icon fills the
 * inner 16 by 16 dp.
 */
package generation.progress

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import image.generation.model.AspectRatios
import prompts.AspectRatio
import ui.buttons.drawAspectRatioIcon

@Composable
fun ProgressIconContent(iconState: AspectRatio) {
    Box(
        Modifier
            .size(DpSize(24.dp, 24.dp))
            .padding(4.dp)
            .drawAspectRatioIcon(AspectRatios.aspectRatioValue(iconState.ratio)),
    )
}
