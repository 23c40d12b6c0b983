/*
 * Composable that draws the current aspect ratio icon inside an otherwise empty box.
 */
package image.session.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import image.generation.model.aspectRatioValue
import ui.buttons.drawAspectRatioIcon

class PaddedBoxContent(private val stateHolder: ImageSessionStateHolder) {

    @Composable
    operator fun invoke(modifier: Modifier) {
        // The caller's modifier is padded by 2.5 dp before the icon is drawn, sized from the ratio
        // value of the current aspect ratio.
        Box(
            modifier = modifier.padding(2.5.dp).drawAspectRatioIcon(
                stateHolder.currentAspectRatio.ratio.aspectRatioValue()
            )
        )
    }
}
