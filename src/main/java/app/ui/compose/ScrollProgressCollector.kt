package app.ui.compose

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ScrollProgressCollector(private val state: ScrollProgressState) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            state.targetAlpha.floatValue = 1f
        } else {
            // Showing takes effect at once; hiding waits lastUpdateMillis (the hide delay) first.
            delay(state.lastUpdateMillis)
            state.targetAlpha.floatValue = 0f
        }
    }
}
