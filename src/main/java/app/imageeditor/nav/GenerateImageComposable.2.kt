package app.imageeditor.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.draw.SubmitDrawUseCase
import app.imagegen.GenerationProgressContractViewModel

/**
 * This is the canvas route content. The values passed on its first composition are kept for the
 * life of the entry.
 */
@Composable
fun GenerateImageComposable(
    onDismiss: () -> Unit,
    onRewardResult: (Boolean) -> Unit,
    viewModel: SubmitDrawUseCase,
    navController: NavHostController,
    generationViewModel: GenerationProgressContractViewModel,
    entry: NavBackStackEntry
) {
    // Without keys, these keep the first values they are given; new arguments on recomposition are
    // ignored.
    val safeOnDismiss = remember { onDismiss }
    val safeOnRewardResult = remember { onRewardResult }
    val safeViewModel = remember { viewModel }
    val safeGenerationViewModel = remember { generationViewModel }

    // Going to the prompt only dismisses, through the same onDismiss callback.
    DrawScreenState(
        viewModel = safeViewModel,
        onRewardResult = safeOnRewardResult,
        onNavigateToPrompt = {
            safeOnDismiss()
        },
        onDismiss = safeOnDismiss,
        safeGenerationViewModel = safeGenerationViewModel,
    )
}
