/*
 * Renders GenerationProgressScreen as a navigation destination, passing through the request
 * provider and the submit, dismiss and error callbacks.
 */
package inpaint.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.imagegen.ImageGenerationViewModel
import generation.progress.GenerationProgressScreen

internal class ComposableDestination(
    val paramsProvider: () -> ImageGenerationViewModel.GenerationRequest?,
    val onSubmit: (ImageGenerationViewModel.GenerateImageResponse) -> Unit,
    val onDismiss: (requested: Boolean) -> Unit,
    val onError: (title: String, cause: String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Keyed on paramsProvider, so one wrapper survives recompositions; reading a null request
        // throws IllegalArgumentException.
        val requiredParamsProvider = remember(paramsProvider) { NonNullValueLambda(paramsProvider) }
        GenerationProgressScreen(
            getRequest = requiredParamsProvider,
            setResponse = onSubmit,
            navigateUp = onDismiss,
            navigateToImageSession = onError,
        )
    }
}
