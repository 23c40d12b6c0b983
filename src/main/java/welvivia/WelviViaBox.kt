/*
 * A Box that records its position in the root and its size on every layout pass, then hands its
 * remembered overlay to the content as the TooltipOverlay receiver.
 */
package welvivia

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.toSize

@Composable
fun WelviViaBox(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopStart,
    content: @Composable (TooltipOverlay.() -> Unit),
) {
    // remember keeps one overlay across recompositions, so the stored layout info and box scope
    // are not lost.
    val anchorOverlay = remember { AnchorOverlay() }
    Box(
        modifier = modifier
            .onGloballyPositioned {
                anchorOverlay.containerInfo.value = LayoutInfo(
                    positionInRoot = it.positionInRoot(),
                    size = it.size.toSize(),
                )
            },
        contentAlignment = alignment
    ) {
        anchorOverlay.boxScope = this
        content.invoke(anchorOverlay)
    }
}
