/*
 * An edit block for preferences that writes the held index under the tips index key, replacing any
 * earlier value.
 */
package tips.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal class SetNextTipIndexAction(
    private val index: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[TipsDatastore.indexKey] = index
    }
}
