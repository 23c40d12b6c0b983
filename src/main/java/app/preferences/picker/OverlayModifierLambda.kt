package app.preferences.picker

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class OverlayModifierLambda(
    private val modifier: Modifier,
    private val changed: Int,
    private val defaults: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, c: Int) {
        // Bit 0 forces the restarted call to run instead of skipping. Defaults pass through
        // unchanged.
        ExplanationText(modifier, composer, updateChangedFlags(changed or 1), defaults)
    }
}
