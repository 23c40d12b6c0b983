package app.imageeditor.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.draw.SubmitDrawUseCase

// ---------------------------------------------------------------------------
// SCREENS (One composable per route)
// ---------------------------------------------------------------------------

@Composable
fun ImagePromptComposable(
    viewModel: SubmitDrawUseCase,
    onRewardResult: (Boolean) -> Unit,
    entry: NavBackStackEntry
) {
    // This is remembered without keys, so the first viewModel and callback are kept even if later
    // calls pass new ones.
    val safeViewModel = remember { viewModel }
    val safeOnRewardResult = remember { onRewardResult }

    CanvasScreen(
        viewModel = safeViewModel,
        onRewardResult = safeOnRewardResult
    )
}
