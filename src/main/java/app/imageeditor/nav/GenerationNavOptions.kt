package app.imageeditor.nav

import androidx.navigation.NavOptionsBuilder

// Pops the back stack up to and including the "generation" route
internal object GenerationNavOptions : (NavOptionsBuilder) -> Unit {
    /**
     * Inclusive, so the "generation" entry itself is removed too.
     */
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo("generation", PopUpToInclusive)
    }
}
