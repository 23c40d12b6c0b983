/*
 * Dims everything in a container except one anchor element, then floats tooltip content above or
 * below that anchor. The anchor's root position and size are written to state by the modifier from
 * withDismissOnTap, and the container's are held in the internal containerInfo state. Overlay
 * emits nothing until both are known. It then builds the scrim box, whose four rectangles leave
 * the anchor uncovered, and nests layoutTooltip inside it. Every position is turned into
 * container-relative pixels by subtracting the container's root position from the anchor's.
 */
package welvivia

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import welvivia.TooltipAnchor.PreferAboveAnchor
import welvivia.TooltipAnchor.PreferBelowAnchor
import app.ui.compose.floatPxToDp
import androidx.compose.ui.layout.onPlaced as withPlacedCallback

class AnchorOverlay : TooltipOverlay {
    /**
     * Null until the anchor's first global positioning, then replaced on every reposition.
     */
    private val anchorInfo = mutableStateOf<LayoutInfo?>(null)
    /**
     * Must be non-null alongside anchorInfo before anything is drawn; this class only reads it.
     */
    internal val containerInfo = mutableStateOf<LayoutInfo?>(null)
    internal var boxScope: BoxScope? = null

    @Composable
    override fun Overlay(
        overlayParameters: WelviViaOverlayParameters,
        alignment: TooltipAnchor,
        overlayColor: () -> Color,
        tooltipAlpha: () -> Float,
        content: @Composable () -> Unit,
    ) {
        // derivedStateOf makes this composition recompose only when the combined boolean flips,
        // not on every anchor move.
        val isMeasured = remember {
            derivedStateOf { containerInfo.value != null && anchorInfo.value != null }
        }

        // Neither scrim nor tooltip is emitted before both layouts are measured.
        if (!isMeasured.value) return

        drawScrim(overlayParameters, overlayColor) {
            layoutTooltip(alignment, tooltipAlpha) { content() }
        }
    }

    /**
     * Records the anchor's root position and size each time it is globally positioned; this body
     * attaches no tap handling itself.
     */
    override fun Modifier.withDismissOnTap(onAnchorMeasured: () -> Unit): Modifier {
        return this.onGloballyPositioned { coordinates ->
            anchorInfo.value = LayoutInfo(
                positionInRoot = coordinates.positionInRoot(),
                size = coordinates.size.toSize(),
            )
            // Runs after the state write, on every reposition rather than only the first.
            onAnchorMeasured()
        }
    }

    @Composable
    private fun drawScrim(
        overlayParameters: WelviViaOverlayParameters,
        overlayColor: () -> Color,
        content: @Composable BoxScope.() -> Unit,
    ) {
        val density = LocalDensity.current
        // The Size.Zero fallback gives a zero-sized box; Overlay only reaches here once the
        // container is measured.
        val containerRect = containerInfo.value?.size ?: Size.Zero

        Box(
            modifier = Modifier
                .size(with(density) { containerRect.toDpSize() }),
            contentAlignment = Alignment.TopStart
        ) {
            // Leaves the scrim box empty if the anchor state has become null.
            val anchorInfo = anchorInfo.value ?: return@Box
            containerInfo.value?.apply {
                // Example: anchor at root (100, 300) and container at root (0, 50) give containedX
                // 100 and containedY 250.
                val containedX = anchorInfo.positionInRoot.x - positionInRoot.x
                val containedY = anchorInfo.positionInRoot.y - positionInRoot.y
                // Four rects around the anchor: above, below, left and right, leaving the anchor uncovered.
                drawScrimRect(
                    overlayColor = overlayColor,
                    x = 0f,
                    y = 0f,
                    width = size.width,
                    height = containedY,
                )
                // With container height 800, anchor height 40 and containedY 250, this covers y
                // 290 with height 510.
                drawScrimRect(
                    overlayColor = overlayColor,
                    x = 0f,
                    y = containedY + anchorInfo.size.height,
                    width = size.width,
                    height = size.height - (anchorInfo.size.height + containedY),
                )
                // The side rectangles span only the anchor's rows, so they never overlap the
                // full-width top and bottom strips.
                drawScrimRect(
                    overlayColor = overlayColor,
                    x = 0f,
                    y = containedY,
                    width = containedX,
                    height = anchorInfo.size.height,
                )
                // With container width 400, anchor width 120 and containedX 100, this starts at x
                // 220 with width 180.
                drawScrimRect(
                    overlayColor = overlayColor,
                    x = containedX + anchorInfo.size.width,
                    y = containedY,
                    width = size.width - (anchorInfo.size.width + containedX),
                    height = anchorInfo.size.height,
                )
                // The two branches differ only in whether the tooltip is wrapped in an extra
                // full-size box.
                if (overlayParameters.isAnchorTouchable) {
                    content()
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .withPlacedCallback {},
                        contentAlignment = Alignment.TopStart,
                    ) {
                        content()
                    }
                }
            }
        }
    }


    @Composable
    private fun drawScrimRect(
        overlayColor: () -> Color,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
    ) {
        // requiredSize keeps the exact pixel size even against the parent's constraints, and
        // calling overlayColor inside drawBehind defers the color read to the draw phase.
        Box(modifier = Modifier
            .offset(
                x = floatPxToDp(x),
                y = floatPxToDp(y)
            )
            .requiredSize(floatPxToDp(width), floatPxToDp(height))
            .drawBehind {
                drawRect(color = overlayColor())
            }
            .withPlacedCallback {
            })
    }

    @Composable
    private fun layoutTooltip(
        alignment: TooltipAnchor,
        alphaProvider: () -> Float,
        content: @Composable () -> Unit,
    ) {
        // Starts from the preferred side, is reset when alignment changes, and is rewritten on
        // every placement pass.
        val flippedVertically = remember(alignment) {
            mutableStateOf(alignment is PreferAboveAnchor)
        }
        Box(
            modifier = Modifier
                .graphicsLayer {
                    // Placement is computed in the layer block, so anchor moves and alpha changes
                    // update translation without remeasuring; size here is the tooltip's own
                    // measured size.
                    anchorInfo.value?.let { anchorInfo ->
                        containerInfo.value?.let { containerInfo ->
                            val containedY = anchorInfo.positionInRoot.y - containerInfo.positionInRoot.y
                            // Centers the tooltip horizontally in the container, e.g. container
                            // 400 and tooltip 300 give translationX 50.
                            translationX = (containerInfo.size.width - size.width) * 0.5f

                            val extraOffsetAbove = when (alignment) {
                                is PreferAboveAnchor -> alignment.yOffsetAboveAnchor
                                is PreferBelowAnchor -> 0f.dp
                            }
                            val extraOffsetBelow = when (alignment) {
                                is PreferAboveAnchor -> alignment.yOffsetIfForcedBelowAnchor
                                is PreferBelowAnchor -> 0f.dp
                            }
                            // Example: containedY 250, tooltip height 100 and an 8dp offset at
                            // density 2 (16px) give 134, which fits if 234 does not exceed the
                            // container height.
                            val translationYAbove =
                                containedY - size.height - extraOffsetAbove.toPx()
                            val fitsAbove = translationYAbove >= 0f && (size.height + translationYAbove) <= containerInfo.size.height
                            // For PreferBelowAnchor the extra offset is zero, so anchor top 250
                            // and height 40 give 290.
                            val translationYBelow =
                                containedY + anchorInfo.size.height + extraOffsetBelow.toPx()
                            val fitsBelow = translationYBelow >= 0f && (size.height + translationYBelow) <= containerInfo.size.height

                            // Use the side that fits; if both or neither fit, keep the preferred side.
                            val showAbove = when {
                                fitsAbove && !fitsBelow -> true
                                !fitsAbove && fitsBelow -> false
                                else -> alignment is PreferAboveAnchor
                            }
                            flippedVertically.value = showAbove

                            translationY = if (showAbove) {
                                translationYAbove
                            } else {
                                translationYBelow
                            }
                            // Alpha is read here too, so fading only touches the layer.
                            alpha = alphaProvider()
                        }
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}
