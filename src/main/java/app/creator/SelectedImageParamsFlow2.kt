/*
 * Wraps every downstream collector so that each upstream params value is forwarded as its
 * selectedOutputCount. Because the upstream is a StateFlow, collection never completes on its own.
 * No deduplication is applied, so an unchanged count is emitted again whenever other fields of the
 * params change.
 */
package app.creator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import image.selection.ImageSelectionState.SelectedImageParams
import kotlinx.coroutines.flow.MutableStateFlow

/** Maps the selected image params to their output count. */
class SelectedImageParamsFlow2(
    private val upstream: MutableStateFlow<SelectedImageParams>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(SelectedImageParamsCollector(collector))
    }

    /**
     * A new adapter is created on each collect call, and it holds only its downstream collector.
     */
    private class SelectedImageParamsCollector(
        private val downstream: FlowCollector<Int>,
    ) : FlowCollector<SelectedImageParams> {
        override suspend fun emit(value: SelectedImageParams) {
            downstream.emit(value.selectedOutputCount)
        }
    }
}
