/*
 * Wraps a mutable Compose color state as a callback that stores each color it is given.
 */
package app.stickers.state

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class OverlayColorUpdater(
    private val colorState: MutableState<Color>
) : Function1<Color, Unit> {
    override fun invoke(color: Color) {
        colorState.value = color
    }
}
