/*
 * Tracks a scrollable tab row's selection indicator. updateIndicator turns the selected tab's
 * pixel range into padded target bounds in boundsState. getIndicatorBounds returns either those
 * targets or the animated bounds, chosen by the finished flag.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

class ScrollIndicatorState(
    density: Density,
    indicatorAnimationState: androidx.compose.runtime.State<IndicatorBounds>,
    boundsState: MutableState<IndicatorBounds>,
    initialIndicatorAnimationFinishedState: MutableState<Boolean>
) {
    val scrollMode = TabLayoutMode.SCROLLABLE
    val indicatorAnimationState = indicatorAnimationState
    val tabPositions = mutableStateOf<List<ClosedRange<Float>>>(emptyList())
    val boundsState = boundsState
    /**
     * Starts at -1, which matches no tab, so updateIndicator does nothing until a real index is
     * set.
     */
    val selectedIndex = mutableIntStateOf(-1)
    val indicatorFinished = initialIndicatorAnimationFinishedState
    val tabHeight = 48f
    val indicatorInset = with(density) { 1.dp.toPx() }
    val indicatorStroke = with(density) { 3.dp.toPx() }
    val indicatorPadding = with(density) { 2.dp.toPx() }
    /**
     * tabHeight is read as dp here, so 48 becomes 48 dp converted to pixels.
     */
    val indicatorHeight = with(density) { tabHeight.dp.toPx() }
    /**
     * Must be assigned before any read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var rowScope: RowScope

    data class IndicatorBounds(
        val x: Float,
        val width: Float
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IndicatorBounds) return false

            // Float.compareTo treats NaN as equal to itself and 0.0 as different from -0.0.
            if (x.compareTo(other.x) != 0) return false
            if (width.compareTo(other.width) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = x.hashCode()
            result = 31 * result + width.hashCode()
            return result
        }

        override fun toString(): String = "IndicatorAnimatedValue(x=$x, width=$width)"
    }

    fun updateIndicator() {
        val currentTabPos = tabPositions.value.getOrNull(selectedIndex.intValue) ?: return
        val targetStart = currentTabPos.start + indicatorPadding
        // The end is clamped to the start so width is never negative. A range of 100..200 with
        // padding 2 gives 102 and 198, so width 96. A range of 10..12 gives start 12 and end 12,
        // so width 0.
        val targetEnd = maxOf(currentTabPos.endInclusive - indicatorPadding, targetStart)

        val targetWidth = targetEnd - targetStart
        boundsState.value = IndicatorBounds(targetStart, targetWidth)
    }

    fun getIndicatorBounds(): IndicatorBounds {
        return when {
            indicatorFinished.value -> indicatorAnimationState.value
            else -> boundsState.value
        }
    }
}
