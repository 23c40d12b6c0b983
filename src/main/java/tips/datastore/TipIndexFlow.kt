/*
 * Maps a preferences flow to the stored tip index. Each upstream emission passes through a
 * collector that reads the index key and emits that value downstream, or null when the key is
 * unset.
 */
package tips.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TipIndexFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(TipIndexCollector(collector))
    }

    private class TipIndexCollector(private val downstream: FlowCollector<Int?>) :
        FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            val currentIndex = value[TipsDatastore.indexKey]
            downstream.emit(currentIndex)
        }
    }
}
