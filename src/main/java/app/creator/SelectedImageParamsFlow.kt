/*
 * Maps a flow of selected image params to each value's selectedRatio, which may be null, keeping
 * upstream order. Each collector triggers a fresh collection of upstream.
 */
package app.creator

import image.generation.model.AspectRatio
import image.selection.ImageSelectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedImageParamsFlow(
    private val upstream: Flow<ImageSelectionState.SelectedImageParams>
): Flow<AspectRatio?> {
    override suspend fun collect(collector: FlowCollector<AspectRatio?>) {
        upstream.collect({ arg: ImageSelectionState.SelectedImageParams ->
            collector.emit(arg.selectedRatio)
        })
    }
}
