package app.ui.compose

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ScrollProgressCollector<T>(private val state: ScrollProgressIndicatorStateHolder) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            state.fadeProgress.floatValue = 1f
        } else {
            // Showing takes effect at once; hiding waits hideDelay first.
            delay(state.hideDelay)
            state.fadeProgress.floatValue = 0f
        }
    }
}
