package imagecolors

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Takes the palette of a loaded image: whether one is still being generated, and the colour that
 * contrasts with the image (see [ContrastColorListener]).
 */
interface PaletteViewModel {
    val isGeneratingPalette: MutableState<Boolean>
    val contrastColor: MutableStateFlow<Color>

    companion object {
        /** Used when the palette has no dominant swatch. */
        val DEFAULT_CONTRAST_COLOR = Color(0xFFEB043B)
    }
}
