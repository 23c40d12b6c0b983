package app.draw

import androidx.compose.runtime.Composable

// Recomposition block that re-runs the toolbar
private class DrawScreenContent(
    private val state: DrawScreenState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DrawToolbar(state)
    }
}
