package app.draw

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposition block that re-runs the toolbar with the forced-change flag set
private class DrawScreenContent(
    private val state: DrawScreenState,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed argument is ignored; the flags captured at creation are reused on
        // every restart.
        DrawToolbar(state, composer, updateChangedFlags(changedFlags or 0b1))
    }
}
