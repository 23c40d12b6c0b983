/*
 * Stores a box scope, flag value and preference state so a later composable invoke can pass all
 * three to PreferenceImageItem.
 */
package app.preferences.picker

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

class BoxOverlayLambda(
    private val scope: BoxScope,
    private val flags: Int,
    private val state: PreferenceState,
) {
    @Composable
    operator fun invoke() {
        // Replays the captured arguments.
        PreferenceImageItem(scope, flags, state)
    }
}
