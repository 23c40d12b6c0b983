package app.preferences.picker

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class BoxOverlayLambda(
    private val scope: BoxScope,
    private val flags: Int,
    private val state: PreferenceState,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, c: Int) {
        // Replays the captured arguments. Setting bit 0 forces recomposition rather than skipping.
        PreferenceImageItem(scope, flags, state, composer, updateChangedFlags(changed or 1))
    }
}
