package app.nav.primary

import androidx.navigation.PopUpToBuilder

/**
 * Pop-up options that carry the given flag.
 */
internal class PopUpToSaveState(
    private val saveState: Boolean,
) : (androidx.navigation.PopUpToBuilder) -> Unit {
    /**
     * The only state is the flag, so one instance can serve any popUpTo call.
     */
    override fun invoke(builder: androidx.navigation.PopUpToBuilder) {
        builder.saveState = saveState
    }
}
