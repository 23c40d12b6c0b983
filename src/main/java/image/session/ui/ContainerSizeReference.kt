/*
 * Used as a size callback; writes each reported size into the holder's image area size state.
 */
package image.session.ui

import androidx.compose.ui.unit.DpSize

internal class ContainerSizeReference(
    private val receiver: ImageSessionStateHolder,
) : (DpSize) -> Unit {

    override fun invoke(size: DpSize) {
        with(receiver) { imageAreaSizeState.value = size }
    }
}
