/*
 * Passes a layout's horizontal position in root coordinates to a callback each time it is invoked,
 * dropping the vertical one.
 */
package promptinput

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

internal class OffsetReporter(
    private val onPositioned: (x: Float) -> Unit,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val x = coordinates.positionInRoot().x
        onPositioned(x)
    }
}
