package profile.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposes LastCreatedLabel with the flags of its last composition
class FlagsRecompositionLambda(private val changed: Int) : (Composer, Int) -> Unit {

    /**
     * Incoming flags are ignored; LastCreatedLabel gets the stored flags through
     * updateChangedFlags.
     */
    override fun invoke(composer: Composer, flags: Int) {
        LastCreatedLabel(composer, updateChangedFlags(changed or 1))
    }
}
