/*
 * Final stage after FilterIsInstanceFlow and MapToListFlow: collecting it runs the whole chain and
 * turns each style list that reaches it into PagingData for the downstream collector.
 */
package app.styles

import androidx.paging.PagingData
import image.generation.model.ImageStyle2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapToPagingDataFlow(
    private val upstream: MapToListFlow,
) : Flow<PagingData<ImageStyle2>> {

    override suspend fun collect(collector: FlowCollector<PagingData<ImageStyle2>>) {
        upstream.collect(MapToPagingDataCollector(collector))
    }

    private inner class MapToPagingDataCollector(
        private val collector: FlowCollector<PagingData<ImageStyle2>>,
    ) : FlowCollector<List<ImageStyle2>> {

        override suspend fun emit(value: List<ImageStyle2>) {
            // PagingData.from wraps the whole list as already loaded data, so each upstream
            // emission becomes a new, complete PagingData with no further page loads.
            collector.emit(
                PagingData.from(value)
            )
        }
    }
}
