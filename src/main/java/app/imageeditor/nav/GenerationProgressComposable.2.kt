package app.imageeditor.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.imagegen.GenerationProgressContractViewModel
import app.imageeditor.ImageEditorRequestUseCase

/**
 * This is the content of the session image route reached through navigateToImageEditor.
 */
@Composable
fun GenerationProgressComposable(
    generationViewModel: GenerationProgressContractViewModel,
    onResult: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    onGenerated: (GenerationRequestType) -> Unit,
    editorViewModel: ImageEditorRequestUseCase,
    navController: NavHostController,
    entry: NavBackStackEntry
) {
    // Callbacks are forwarded unchanged; onResult is the same progress callback the other screens
    // use.
    BrushScreen(
        viewModel = generationViewModel,
        onResult = onResult,
        onDismiss = onDismiss,
        onGenerated = onGenerated,
        editorViewModel = editorViewModel,
        navController = navController,
    )
}
