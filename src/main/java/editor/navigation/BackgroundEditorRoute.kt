package editor.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.creator.CreatorScreen
import app.imagegen.ImageGenerationViewModel
import app.viewmodel.SessionViewModel
import navigation.NavigationScreen

// Content of the navigation destination: shows the screen with the pending request, then clears it.
internal fun backgroundEditorRoute(
    viewModel: SessionViewModel,
    onItemSelect: (ImageGenerationViewModel.GenerationRequest) -> Unit,
    onDismiss: () -> Unit,
    onHistoryItemChange: (NavigationScreen, Boolean) -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    CreatorScreen(
        params = viewModel.request.get(),
        navigateToImageGeneration = onItemSelect,
        navigateToFeedback = onDismiss,
        navigateToTabItem = onHistoryItemChange,
    )
    viewModel.clearRequest()
}
