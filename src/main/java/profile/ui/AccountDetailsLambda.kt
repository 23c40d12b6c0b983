package profile.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import net.solbeno.glaad.api.auth.model.AccountDetails

// Recomposes AccountHeader with the arguments of its last composition
class AccountDetailsLambda(
    private val details: AccountDetails,
    private val changed: Int,
) : (Composer, Int) -> Unit {

    /**
     * Incoming flags are ignored; AccountHeader gets the stored flags through updateChangedFlags.
     */
    override fun invoke(composer: Composer, flags: Int) {
        AccountHeader(
            details,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
