/*
 * Function value that hands the chosen preference list unchanged to the wrapped selection
 * callback.
 */
package userintro

import ai.ImagePreference2 as ImagePreference

class PreferenceSelectionLambda(
    private val onSelected: (List<ImagePreference>) -> Unit,
) : (List<ImagePreference>) -> Unit {
    override fun invoke(selectedPreferences: List<ImagePreference>) {
        onSelected(selectedPreferences)
    }
}
