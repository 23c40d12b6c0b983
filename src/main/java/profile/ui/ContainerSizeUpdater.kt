/*
 * Size callback that stores the given size's width in the grid state's edgeOffset.
 */
package profile.ui

import androidx.compose.ui.unit.DpSize
import app.preview.PreviewGridState

class ContainerSizeUpdater(private val profileState: PreviewGridState) : (DpSize) -> Unit {
    override fun invoke(size: DpSize) {
        profileState.edgeOffset.value = size.width
    }
}
