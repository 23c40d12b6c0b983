/*
 * Draws a vertical scrollbar with a track whose width scales with progress and a thumb sized and
 * moved from the ScrollState. State for each indicator lives in a ScrollProgressState remembered
 * per scrollState. A LaunchedEffect turns scroll-in-progress changes into a flow and hands each
 * value to ScrollProgressCollector, while alpha animates toward targetAlpha. Outside preview,
 * nothing is drawn when the state is hidden or the scroll range is 0 or unbounded.
 */
package app.ui.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

@Composable
fun VerticalScrollProgressIndicator(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    colors: ScrollbarColors,
    animationSpec: AnimationSpecHolder = AnimationSpecHolder(tween(durationMillis = 400)),
    shape: Shape = RectangleShape,
    progress: Float = 1f,
) {
    val isInPreview = LocalInspectionMode.current
    // Starts at 0, so outside preview the indicator begins fully transparent.
    val targetAlpha = remember { mutableFloatStateOf(0f) }
    val alpha = animateFloatAsState(
        targetValue = targetAlpha.value,
        animationSpec = animationSpec.spec,
        label = "ScrollProgressIndicator.AlphaAnimation"
    )

    // Keyed on scrollState, so a new ScrollState gets fresh state. The apply block runs on every
    // recomposition and pushes the latest progress.
    val progressState = remember(scrollState) {
        ScrollProgressState(scrollState, isInPreview, targetAlpha, alpha)
    }.apply {
        this.progress.floatValue = progress
        this.lastUpdateMillis = 1000
    }

    // Restarts only when progressState changes. snapshotFlow emits only when isScrollInProgress
    // actually changes value.
    LaunchedEffect(progressState) {
        snapshotFlow(ScrollFractionSupplier(progressState))
            .collect(ScrollProgressCollector(progressState))
    }

    // maxValue 0 means there is nothing to scroll, and Int.MAX_VALUE means the range is unbounded.
    // In preview the indicator is always drawn.
    if (!isInPreview && (progressState.isHidden.value || scrollState.maxValue in intArrayOf(0, Int.MAX_VALUE))) {
        return
    }
    Box(
        modifier = modifier.withDpSizeCallback { size ->
            progressState.containerSize.value = size
        }.graphicsLayer {
            // Reading alpha inside graphicsLayer lets the fade update the layer without
            // recomposing this Box.
            this.alpha = if (progressState.inspectionMode) 1f else progressState.alphaState.value
        },
        contentAlignment = Alignment.Center
    ) {
        val containerSize = progressState.getContainerSize()
        val progress = progressState.progress.floatValue
        // Only the width follows progress, and the height stays full. For example, an 8.dp
        // container at progress 0.5 gives a 4.dp wide track.
        val targetProgressSize = DpSize(containerSize.width * progress, containerSize.height)
        val progressSize = targetProgressSize
        Box(
            modifier = Modifier
                .size(progressSize)
                .offset(x = containerSize.width * (1f - progress))
                .clip(shape)
                .background(colors.trackColor)
        )
        // Skips the thumb when the range is unbounded, the viewport is not yet measured or the
        // container has no height yet.
        if (scrollState.maxValue != Int.MAX_VALUE && scrollState.viewportSize != 0 && containerSize.height != 0.dp) {
            val viewportSize = scrollState.viewportSize
            val totalSize = (viewportSize + scrollState.maxValue).toFloat()
            // Example: viewport 400 and maxValue 600 give a total of 1000. The handle is then 0.4
            // of the container height, and 0.6 of it is left as travel.
            val handleHeightFraction = viewportSize.toFloat() / totalSize
            val targetHandleSize = DpSize(containerSize.width, containerSize.height * handleHeightFraction)
            val handleSize = targetHandleSize
            val maxTravelDistance = containerSize.height * (1 - handleHeightFraction)
            Box(
                modifier = Modifier
                    .size(handleSize)
                    .graphicsLayer {
                        // Read in the layer, so scrolling moves the thumb without recomposition.
                        // Scroll value 300 of 600 puts the thumb 60.dp down a 120.dp travel.
                        val progressFraction = scrollState.value.toFloat() / scrollState.maxValue.toFloat()
                        translationY = (progressFraction * maxTravelDistance).toPx()
                    }.clip(shape)
                    .background(colors.thumbColor)
            )
        }
    }
}
