/*
 * A navigation icon is either a vector image or a drawable resource id.
 */
package navigation

import androidx.compose.ui.graphics.vector.ImageVector
import net.solbeno.glaad.R

sealed interface ScreenIcon {
    data class Standard(
        val imageVector: ImageVector
    ) : ScreenIcon

    /**
     * With no argument, this uses the canvas drawable.
     */
    data class Resource(
        val resId: Int = R.drawable.canvas
    ) : ScreenIcon
}
