package app.ui.compose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState

/**
 * The state StickyHeader and StickyHeaderBox share: the header's measured height in px and the
 * y offset in px where its placeholder was placed.
 */
interface AnimatedHeightState {
    val heightFractionState: MutableIntState
    val heightAnimatable: MutableFloatState
}
