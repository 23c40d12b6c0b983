/*
 * Implements a pinch-zoom overlay around shared ZoomLayoutStateHolder state. ShimmerOverlay passes
 * the holder to its content as an ActionCallback and dims a backdrop by scale progress. While the
 * holder reports a zoom, it also draws a projected copy of the element, moved and scaled by the
 * holder. scaleOnPressModifier attaches the zoom animation to an element, and
 * dragToDismissModifier feeds gestures into the holder's scale and offset.
 */
package image.session.ui

import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.NoInspectorInfo
import app.ui.compose.onPointerEventCoroutine
import app.ui.compose.transformGestureCoroutine
import kotlinx.coroutines.launch

@Composable
fun ShimmerOverlay(
    modifier: Modifier = Modifier,
    targetContainerColor: Color = Color.Transparent,
    elementProjection: @Composable (Modifier) -> Unit,
    content: @Composable (ActionCallback) -> Unit
) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // remember keeps one holder across recompositions, so zoom state survives redraws and keeps
    // the first scope and density.
    val state = remember { ZoomLayoutStateHolder(scope, density) }

    Box(
        modifier = modifier.onPlaced {
            state.centerOffset.value = it.positionInRoot()
        },
        contentAlignment = Alignment.Center
    ) {
        content.invoke(state)

        Box(modifier = Modifier.fillMaxSize().drawWithContent {
            val dragLimit = state.boundsRange
            val finalAlpha = if (dragLimit != null) {
                // Progress is the scale's position inside boundsRange. For example, a range of
                // 1..3 at scale 2 gives 0.5, which halves the target colour's alpha; with no range
                // the rect is transparent.
                val progress = (state.scaleState.floatValue - dragLimit.start) / (dragLimit.endInclusive - dragLimit.start)
                targetContainerColor.copy(alpha = targetContainerColor.alpha * progress)
            } else Color.Transparent

            drawRect(color = finalAlpha)
        })

        // The projection is composed only while zoomed, and dragToDismissModifier moves it without
        // scaling the drag deltas.
        if (state.isZoomed.value) {
            elementProjection.invoke(
                Modifier.requiredSize(state.rootSize.value).graphicsLayer {
                    translationX = state.getTotalOffset().x
                    translationY = state.getTotalOffset().y
                    scaleX = state.scaleState.floatValue
                    scaleY = state.scaleState.floatValue
                }.dragToDismissModifier(zoomState = state, shouldApplyScale = false)
            )
        }
    }
}

/**
 * Each composition builds a ZoomAnimationModifier with minScale..maxScale as its range and the
 * given tween for auto-hide.
 */
fun Modifier.scaleOnPressModifier(
    scope: ActionCallback,
    minScale: Float = 1f,
    maxScale: Float = 3f,
    autoHideAnimation: TweenSpec<Float> = tween(durationMillis = 300),
): Modifier = this.composed(inspectorInfo = NoInspectorInfo, factory = { ZoomAnimationModifier(scope, minScale..maxScale, autoHideAnimation)(this) })

internal fun Modifier.dragToDismissModifier(
    zoomState: ZoomLayoutStateHolder, shouldApplyScale: Boolean
): Modifier {
    // On pointer release, launches ZoomReleaseCoroutine and stores its job so that the next
    // gesture step can cancel it.
    val onTransform: () -> Unit = {
        zoomState.releaseJob = zoomState.coroutineScope.launch(block = ZoomReleaseCoroutine(stateHolder = zoomState))
    };
    // Each step cancels any pending release, multiplies scale by the zoom delta, adds the pan
    // (scaled only when shouldApplyScale), clamps the offset, and returns whether scale differs
    // from 1; for example, scale 2 with a zoom of 1.5 becomes 3.
    val onGesture: (Float, Offset) -> Boolean = { dTZ, dTX ->
        val dRY = dTX * (if (shouldApplyScale) zoomState.scaleState.floatValue else 1f)
        zoomState.releaseJob?.cancel()
        zoomState.releaseJob = null
        zoomState.scaleState.floatValue *= dTZ
        zoomState.offsetState.value += dRY
        zoomState.clampOffset()
        zoomState.scaleState.floatValue != 1f
    };

    // Because the key is Unit, the input block is not restarted when zoomState or shouldApplyScale
    // change.
    return this.pointerInput(Unit) {
        onPointerEventCoroutine(
            onPress = {},
            onEvent = { event -> transformGestureCoroutine(event, onGesture) },
            onRelease = onTransform
        )
    }
}
