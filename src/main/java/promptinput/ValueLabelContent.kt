/*
 * Shows an aspect ratio option as a centered row: a 12dp box holding an icon for the option's
 * ratio, then its text label.
 */
package promptinput

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import image.generation.model.AspectRatios
import prompts.AspectRatio
import ui.buttons.drawAspectRatioIcon

@Composable
internal fun ValueLabelContent(item: AspectRatio) {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(10.dp, alignment = Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The ratio goes through AspectRatios.aspectRatioValue before the icon drawing modifier
        // receives it.
        Box(modifier = Modifier.size(12.dp).drawAspectRatioIcon(AspectRatios.aspectRatioValue(item.ratio)))
        Text(item.label)
    }
}
