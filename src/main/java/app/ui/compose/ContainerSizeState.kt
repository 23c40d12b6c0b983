/*
 * Holds two observable floats, where -1 means not yet known, and turns them into a size modifier.
 * contentSize is used as an aspect ratio through visibleFraction. Comparing it with viewportRatio
 * decides whether the height or the width is filled first.
 */
package app.ui.compose

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Modifier

class ContainerSizeState {
    val viewportRatio = mutableFloatStateOf(-1.0f)
    val contentSize = mutableFloatStateOf(-1.0f)

    fun visibleFraction(): Float {
        return if (contentSize.floatValue <= 0f) 1f else contentSize.floatValue
    }

    fun sizeModifier(): Modifier {
        return when {
            contentSize.floatValue <= 0 -> {
                Modifier.fillMaxSize()
            }

            // Example: content 0.5 against a viewport ratio of 1.0 fills the height and makes the
            // width half of it. While viewportRatio is still -1 this branch is never taken.
            visibleFraction() < viewportRatio.floatValue -> {
                Modifier.fillMaxHeight(1f).aspectRatio(visibleFraction(), true)
            }

            else -> {
                Modifier.fillMaxWidth().aspectRatio(visibleFraction(), false)
            }
        }
    }
}
