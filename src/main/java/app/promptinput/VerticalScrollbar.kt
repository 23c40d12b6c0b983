package app.promptinput

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import app.ui.compose.ScrollbarColors

/**
 * A thin vertical scrollbar for [scrollState] (PromptEditor's): the track fills the bounds, the
 * thumb has the share and position of the visible part; no thumb while nothing scrolls.
 */
@Composable
internal fun VerticalScrollbar(modifier: Modifier, scrollState: ScrollState, colors: ScrollbarColors) {
    Canvas(modifier) {
        drawRect(colors.trackColor)
        val max = scrollState.maxValue
        if (max in 1 until Int.MAX_VALUE) {
            val viewport = scrollState.viewportSize.toFloat()
            val thumb = size.height * viewport / (viewport + max)
            val top = (size.height - thumb) * scrollState.value / max
            drawRoundRect(colors.thumbColor, Offset(0f, top), Size(size.width, thumb), CornerRadius(size.width / 2))
        }
    }
}
