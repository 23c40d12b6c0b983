/*
 * Renders text whose center and scale are stored as ratios of the parent's size, turning them into
 * pixel translation and scale in a graphics layer that reads getPosition when it draws. While
 * selected, pan, zoom and rotation deltas become a new clamped StickerPosition passed to
 * onPositionUpdate, but only while a pointer loop has set the pressing flag. That loop clears the
 * flag and calls onPressRelease once every pointer is up. A long-press detector calls onSelect,
 * and extra padding is added while the scale is at or below touchPadding.maxScale.
 */
package sticker.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.sticker.StickerPosition
import app.sticker.TextStickerInfo

/**
 * Draws text placed by ratios of its parent's size. Transform gestures are handled only while selected.
 */
@Composable
fun TextSticker(
    info: TextStickerInfo,
    selected: Boolean = true,
    minPosition: StickerPosition = StickerPosition(-0.5f, -0.5f, -1f, 0.25f),
    maxPosition: StickerPosition = StickerPosition(1.5f, 1.5f, -1f, 4f),
    touchPadding: TouchPaddingValues = TouchPaddingValues(
        padding = PaddingValues(vertical = 32.dp),
        maxScale = 0.9f
    ),
    getPosition: () -> StickerPosition,
    onSelect: () -> Unit,
    onPositionUpdate: (StickerPosition) -> Unit,
    onPressRelease: () -> Unit = {}
) {
    // Stays zero until the first placement, so translations are computed against a zero-sized
    // parent until then.
    var containerSize: IntSize by remember { mutableStateOf(IntSize.Zero) }
    val text by remember(info.text) { mutableStateOf(info.text) }
    var pressing by remember { mutableStateOf(false) }
    // Recomputed whenever state read inside getPosition changes, but padding only changes when the
    // boolean flips; with the default 0.9, scale 0.8 adds the padding and 1.0 removes it.
    val useTouchPadding = remember {
        derivedStateOf {
            getPosition().scale <= touchPadding.maxScale
        }
    }
    val modifier = Modifier
        .onGloballyPositioned {
            // The parent's size is the reference for all ratios; if there is no parent, the
            // previous size is kept.
            it.parentLayoutCoordinates?.let { parent ->
                containerSize = parent.size
            }
        }
        .graphicsLayer {
            val position = getPosition()
            val containerWidth = containerSize.width
            val containerHeight = containerSize.height
            // Centers the layer on the ratio point: parent width 1000, ratio 0.5 and layer width
            // 200 give 500 - 100 = 400.
            translationX = position.centerXRatio * containerWidth - size.width / 2
            translationY = position.centerYRatio * containerHeight - size.height / 2
            scaleX = position.scale
            scaleY = position.scale
        }
        .then(
            if (selected) {
                Modifier
                    .transformable(state = rememberTransformableState { zoomChange, panChange, rotationChange ->
                        if (pressing) {
                            val position = getPosition()
                            val containerWidth = containerSize.width
                            val containerHeight = containerSize.height
                            val curScale = position.scale
                            // The pan is converted to a ratio and multiplied by the current scale:
                            // 10 px on a 1000 px parent at scale 2 adds 0.02.
                            val curCenterXRatio =
                                position.centerXRatio + (panChange.x / containerWidth * curScale)
                            val curCenterYRatio =
                                position.centerYRatio + (panChange.y / containerHeight * curScale)
                            // Zoom is multiplicative: scale 1.0 with zoom 1.1 becomes 1.1, then it
                            // is clamped by the scale bounds, 0.25 to 4 with the defaults.
                            val curScaleRaw = curScale * zoomChange
                            // Kotlin's % keeps the dividend's sign, so -30 stays -30 here and
                            // becomes 330 below, which keeps the result in [0, 360).
                            val curRotationRaw = (position.rotation + rotationChange) % 360
                            val curRotation = if (curRotationRaw < 0) {
                                curRotationRaw + 360
                            } else {
                                curRotationRaw
                            }
                            onPositionUpdate(
                                StickerPosition(
                                    centerXRatio = curCenterXRatio.coerceIn(
                                        minPosition.centerXRatio,
                                        maxPosition.centerXRatio
                                    ),
                                    centerYRatio = curCenterYRatio.coerceIn(
                                        minPosition.centerYRatio,
                                        maxPosition.centerYRatio
                                    ),
                                    // a maximum rotation of -1 means the rotation is not limited from above
                                    rotation = curRotation.coerceIn(
                                        if (minPosition.rotation == -1f) {
                                            -1f
                                        } else {
                                            minPosition.rotation
                                        },
                                        if (maxPosition.rotation == -1f) {
                                            // Because curRotation is already in [0, 360), an upper
                                            // bound of 361 never clamps it.
                                            361f
                                        } else {
                                            maxPosition.rotation
                                        }
                                    ),
                                    scale = curScaleRaw.coerceIn(minPosition.scale, maxPosition.scale)
                                )
                            )
                        }
                    })
                    .pointerInput(info) {
                        // Each gesture sets pressing on every event and runs until an event has no
                        // pressed pointer. It consumes nothing, so the transform and tap detectors
                        // still receive the same events. It restarts when info changes.
                        awaitEachGesture {
                            var event: PointerEvent = awaitPointerEvent(PointerEventPass.Main)
                            while (true) {
                                pressing = true
                                if (event.changes.none { it.pressed }) {
                                    pressing = false
                                    onPressRelease()
                                    break
                                }
                                event = awaitPointerEvent(PointerEventPass.Main)
                            }
                        }
                    }
            } else {
                Modifier
            }
        )
        // Selected or not, a long press selects the sticker.
        .pointerInput(info) {
            // Keyed on info, so the detector restarts when the sticker info changes. Taps are
            // ignored.
            detectTapGestures(
                onLongPress = { onSelect() }
            )
        }
        .padding(paddingValues = (if (useTouchPadding.value) touchPadding.padding else PaddingValues(0.dp)))
        .graphicsLayer {
            // Rotation is applied in an inner layer after the padding, so the padding turns with
            // the text and the outer layer's centering uses the unrotated size.
            rotationZ = getPosition().rotation
        }
    Text(
        text = info.text,
        modifier = modifier,
        style = info.textStyle
    )
}
