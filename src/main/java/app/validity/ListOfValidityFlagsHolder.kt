/*
 * Keeps one Boolean per Flag in a StateFlow, all starting valid, and only the SESSIONS entry is
 * ever changed or exposed. validate and invalidate swap in a rebuilt map, and isValid streams that
 * entry through ValidityFlow.
 */
package app.validity

import app.validity.ValidityFlags.Flag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import java.util.EnumMap

class ListOfValidityFlagsHolder : ValidityFlags {

  /**
   * The EnumMap is replaced as a whole, never mutated, so compareAndSet can detect concurrent
   * writers.
   */
  private val flags = MutableStateFlow(
    Flag.values().associateWithTo(EnumMap(Flag::class.java)) { true }
  )

  // Marks the session flag as valid again and returns its previous validity.
  override fun validate(): Boolean {
    val flagKey = Flag.SESSIONS

    // Retry loop: if another writer swapped the map after it was read, rebuild from the fresh
    // value.
    while (true) {
      val oldFlags = flags.value
      val previousValidity = oldFlags[flagKey] ?: true

      val newFlags = Flag.values()
        .associateWithTo(
          EnumMap(Flag::class.java),
          { flag -> if (flag == flagKey) true else oldFlags[flag] ?: true }
        )

      // Example: when SESSIONS is false, this stores true and returns false.
      if (flags.compareAndSet(oldFlags, newFlags)) return previousValidity
    }
  }

  override fun isValid(): Flow<Boolean> {
    // Drops repeats, so collectors see only real SESSIONS transitions.
    return ValidityFlow(flags).distinctUntilChanged()
  }

  override fun invalidate() {
    val flagKey = Flag.SESSIONS
    while (true) {
      val oldFlags = flags.value

      val newFlags = Flag.values()
        .associateWithTo(
          EnumMap(Flag::class.java),
          { flag -> if (flag == flagKey) false else oldFlags[flag] ?: true }
        )

      if (flags.compareAndSet(oldFlags, newFlags)) return
    }
  }
}
