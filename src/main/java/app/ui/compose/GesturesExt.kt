/*
 * Pointer-input helpers: one runs press, per-event and release callbacks across each gesture's
 * events. The other turns a single event into a zoom factor and a summed pan, and consumes the
 * changes when the callback accepts them.
 */
package app.ui.compose

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import kotlin.math.abs

/**
 * Calls [onPress] on the first event of every gesture, passes each event to [onEvent]
 * while any pointer has not been lifted, and calls [onRelease] when the gesture ends.
 */
internal suspend fun PointerInputScope.onPointerEventCoroutine(
    onPress: () -> Unit,
    onEvent: suspend AwaitPointerEventScope.(PointerEvent) -> Unit,
    onRelease: () -> Unit
) {
    awaitEachGesture {
        // Reset for every gesture and set true after the first event, so onPress fires once per
        // gesture.
        var pressed = false
        var event = awaitPointerEvent(PointerEventPass.Main)
        if (!pressed) {
            onPress()
            pressed = true
        }
        onEvent(event)

        // Stops once every change in the latest event is an up, even an already consumed one;
        // onRelease then runs.
        while (event.changes.any { !it.changedToUpIgnoreConsumed() }) {
            event = awaitPointerEvent(PointerEventPass.Main)
            if (!pressed) {
                onPress()
                pressed = true
            }
            onEvent(event)
        }
        onRelease()
    }
}

internal suspend fun AwaitPointerEventScope.transformGestureCoroutine(
    event: PointerEvent,
    onTransform: (zoomChange: Float, panChange: Offset) -> Boolean
) {
    // Adds each pointer's movement rather than averaging it; reduce throws if the event has no
    // changes.
    val panChange = event.changes
        .map { it.position - it.previousPosition }
        .reduce { acc, offset -> acc + offset }
    // With two pointers the zoom follows the change of their distance relative to the size
    val effectiveZoomChange = if (event.changes.size == 2) {
        val previousEventVector = event.changes[0].previousPosition - event.changes[1].previousPosition
        val currentEventVector = event.changes[0].position - event.changes[1].position
        Offset(
            x = abs(currentEventVector.x) - abs(previousEventVector.x),
            y = abs(currentEventVector.y) - abs(previousEventVector.y)
        )
    } else {
        Offset.Zero
    }
    // Example: size 1000x2000, the x span between pointers grows from 100 to 200 and y is
    // unchanged, so zoom = 100/1000 + 1 + 0 = 1.1. A zero dimension adds nothing.
    val zoomChange = (if (size.width == 0) 0f else effectiveZoomChange.x / size.width) + 1 +
            (if (size.height != 0) effectiveZoomChange.y / size.height else 0f)
    if (onTransform(zoomChange, panChange)) {
        event.changes.forEach { it.consume() }
    }
}
