package app.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import kotlin.math.max

/**
 * Preview-only height override for StickyHeader; null outside previews.
 */
val LocalPreviewHeight = compositionLocalOf(defaultFactory = PreviewHeightDefault)

/** Just an empty [Box] which takes space for the sticky header
 * So we can put the sticky header box anywhere in the code keeping guarantee that the space
 * will be preserved. */
@Composable
fun StickyHeader(modifier: Modifier = Modifier, connection: AnimatedHeightState) {
    // Throws ClassCastException for any other AnimatedHeightState implementation.
    connection as AnimatedHeightStateImpl
    val density = LocalDensity.current
    val previewHeight = LocalPreviewHeight.current
    // A preview height outside inspection mode fails at once rather than being silently used.
    val height = if (previewHeight != null && !LocalInspectionMode.current) {
        error("LocalStickyHeaderPreviewHeight is supposed to be used only in previews")
    } else {
        // heightFractionState holds the header's measured pixel height written by StickyHeaderBox,
        // so this space matches the header.
        previewHeight ?: with(density) { connection.heightFractionState.intValue.toDp() }
    }

    Box(
        modifier
            .height(height)
            .onPlaced {
                // Clamped at zero so the header is never moved above its parent's top.
                val placedY = max(it.positionInParent().y, 0.0f)
                // heightAnimatable holds this placeholder's y offset in pixels, read by
                // StickyHeaderBox.
                connection.heightAnimatable.floatValue = placedY
            },
    )
}

/** The actual header box, moved down to the position where [StickyHeader] was placed */
@Composable
fun StickyHeaderBox(connection: AnimatedHeightState, content: @Composable BoxScope.() -> Unit) {
    connection as AnimatedHeightStateImpl
    Box(
        Modifier
            .onSizeChanged { connection.heightFractionState.intValue = it.height }
            .graphicsLayer {
                // The state is read inside the layer block, so offset changes redraw the layer
                // without recomposition.
                translationY = connection.heightAnimatable.floatValue
            },
        content = content,
    )
}

/** The state which handles the header offset */
@Composable
fun rememberStickyHeaderState(): AnimatedHeightStateImpl = remember {
    // Both start at zero: no space is reserved and the header sits at the top until first measured
    // and placed.
    AnimatedHeightStateImpl(
        heightFractionState = mutableIntStateOf(0),
        heightAnimatable = mutableFloatStateOf(0.0f),
    )
}
