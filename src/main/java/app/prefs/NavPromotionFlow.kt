/*
 * Turns a stream of preference snapshots into the nav promotion flag. Collecting wraps the
 * downstream collector in a private adapter that reads the flag from each snapshot.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each stored preferences snapshot to its nav promotion flag. */
internal class NavPromotionFlow(
  private val upstream: Flow<Preferences>,
) : Flow<Boolean?> {
  override suspend fun collect(collector: FlowCollector<Boolean?>) {
    upstream.collect(NavPromotionCollector(upstream = collector))
  }

  private class NavPromotionCollector(
    private val upstream: FlowCollector<Boolean?>,
  ) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
      // Reading a missing key from Preferences yields null, so an unset flag reaches downstream as
      // null, not false.
      upstream.emit(value[UserPreferencesDatastore.navPromotionEnabledKey])
    }
  }
}
