/*
 * Turns each map emitted by the upstream StateFlow into its SESSIONS value, treating a missing key
 * as valid.
 */
package app.validity

import app.validity.ValidityFlags.Flag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.EnumMap

class ValidityFlow(
  private val upstream: MutableStateFlow<EnumMap<Flag, Boolean>>,
) : Flow<Boolean> {

  private val flagKey = Flag.SESSIONS

  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect { flags ->
      val isValid = flags[flagKey] ?: true
      // Emits for every upstream map, even if SESSIONS is unchanged.
      collector.emit(isValid)
    }
  }
}
