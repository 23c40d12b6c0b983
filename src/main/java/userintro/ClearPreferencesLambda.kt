/*
 * Zero-argument function that forwards an empty preference list to the wrapped callback.
 */
package userintro

import ai.ImagePreference2 as ImagePreference

class ClearPreferencesLambda(
    private val onSelected: (List<ImagePreference>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelected(emptyList())
    }
}
