package profile.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ads3.FormattedCount

// Recomposes LoginPrompt with the arguments of its last composition
class ProfileActionLambda(
    private val item: FormattedCount,
    private val onClick: () -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {

    /**
     * Incoming flags are ignored; LoginPrompt gets the stored flags through updateChangedFlags.
     */
    override fun invoke(composer: Composer, flags: Int) {
        LoginPrompt(
            item,
            onClick, composer, updateChangedFlags(changed or 1)
        )
    }
}
