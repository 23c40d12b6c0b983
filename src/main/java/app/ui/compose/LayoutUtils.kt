/*
 * Converts pixel values and measured sizes to dp using the current composition density.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.toSize

@Composable
fun intPxToDp(intPx: Int): Dp = with(LocalDensity.current) { intPx.toDp() }

@Composable
fun floatPxToDp(floatPx: Float): Dp =
    with(LocalDensity.current) {
        floatPx.toDp()
    }


/**
 * Density is read during composition and used in the size callback, which reports each new size in
 * dp.
 */
fun Modifier.withDpSizeCallback(block: (DpSize) -> Unit): Modifier = composed {
    val locale = LocalDensity.current
    onSizeChanged {
        with(locale) {
            val sizePx = it.toSize().toDpSize()
            block(sizePx)
        }
    }
}
