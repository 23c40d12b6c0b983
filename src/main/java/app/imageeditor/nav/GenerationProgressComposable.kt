/*
 * Shows the image session screen for a back-stack entry. It reads the required sessionId argument
 * and takes any editor response waiting on ImageEditorRequestUseCase. It passes the session
 * content a getter for the generation view model's pending result, plus a handler that sets an
 * editor request and opens the editor route.
 */
package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.imageeditor.ImageEditorRequestUseCase
import image.session.ui.ImageSessionContent
import net.solbeno.glaad.features.generation.contract.GenerationProgressContractViewModel

class GenerationProgressComposable(
    private val generationViewModel: GenerationProgressContractViewModel,
    private val onResult: (Boolean) -> Unit,
    private val onDismiss: () -> Unit,
    private val onGenerated: (GenerationRequestType) -> Unit,
    private val editorViewModel: ImageEditorRequestUseCase,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // requireNotNull throws IllegalArgumentException when the entry has no sessionId argument.
        val sessionId = requireNotNull(entry.arguments?.getString("sessionId"))
        val getAndForgetResponse = GetAndForgetResponseRef(generationViewModel)
        // Taken once on the first composition and held by remember, so later recompositions keep
        // this value even though the use case now holds null.
        val response: ImageEditorRequestUseCase.EmptyParams? = remember { editorViewModel.response.getAndSet(null) }
        ImageSessionContent(
            sessionId = sessionId,
            getAndForgetResponse = getAndForgetResponse,
            response = response,
            onResult = onResult,
            navigateToEditor = NavigateToImageEditor(editorViewModel, navController),
            onDismiss = onDismiss,
            onGenerated = onGenerated,
        )
    }
}
