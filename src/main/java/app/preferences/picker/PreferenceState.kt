/*
 * Bundles the preference list with the mutable selected-id set that the picker reads and replaces.
 */
package app.preferences.picker

import ai.ImagePreference2 as ImagePreference
import androidx.compose.runtime.MutableState

class PreferenceState(
    val preferences: List<ImagePreference>,
    val selectedIdsState: MutableState<Set<String>>
) {
    val selectedIds: Set<String> get() = selectedIdsState.value
}
