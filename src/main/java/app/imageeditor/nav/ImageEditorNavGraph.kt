/*
 * Registers the image editor feature's seven routes on a NavGraphBuilder; being a
 * (NavGraphBuilder) -> Unit, it can be passed wherever a graph-building lambda is expected. All
 * destinations share the same view models and callbacks. The editor screen puts a request on the
 * inpaint, background or stickers contract and navigates to the matching route, the sub-screen
 * reads that request, and its exit handler stores a response that the editor screen takes when it
 * is composed again. onProgressChanged goes to every destination under several parameter names,
 * and onClose serves as both dismiss and back.
 */
package app.imageeditor.nav

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.backgroundeditor.BackgroundEditorContract
import app.draw.SubmitDrawUseCase
import app.imageeditor.ImageEditorRequestUseCase
import app.imagegen.GenerationProgressContractViewModel
import inpaint.InPaintUseCase
import features.stickers.StickersUseCase
import core.data.SessionUriBuilder

/**
 * Builds and registers all routes for the image editor feature.
 */
class ImageEditorNavGraph(
    private val onClose: () -> Unit,
    private val onProgressChanged: (Boolean) -> Unit,
    private val sessionRepository: SubmitDrawUseCase,
    private val navController: NavHostController,  // Used to navigate between screens
    private val viewModel: GenerationProgressContractViewModel,
    private val onGenerated: (GenerationRequestType) -> Unit,
    private val editorViewModel: ImageEditorRequestUseCase,
    private val inpaintViewModel: InPaintUseCase,
    private val backgroundViewModel: BackgroundEditorContract,
    private val stickersViewModel: StickersUseCase,
) : (NavGraphBuilder) -> Unit {

    /**
     * Each block either builds a screen object from the constructor values and invokes it with the
     * animated content scope and back stack entry, or calls a scoped composable directly. The
     * session route pattern comes from SessionUriBuilder with {sessionId} and {imageId}
     * placeholders, and navigateToImageEditor builds the same pattern with real ids, so the two
     * match.
     */
    override fun invoke(builder: NavGraphBuilder) {
        with(builder) {
            // Canvas screen
            composable(
                route = IMAGE_CANVAS_ROUTE,
                enterTransition = CanvasEnterTransition.instance,
                popEnterTransition = CanvasPopEnterTransition.instance,
                popExitTransition = CanvasPopExitTransition.instance
            ) { entry ->
                GenerateImageComposable(
                    onDismiss = onClose,
                    onRewardResult = onProgressChanged,
                    viewModel = sessionRepository,
                    navController = navController,
                    generationViewModel = viewModel,
                )(this, entry)
            }

            // Draw screen
            composable(
                route = "image_draw",
            ) { entry ->
                ImagePromptComposable(
                    viewModel = sessionRepository,
                    onRewardResult = onProgressChanged,
                )(this, entry)
            }

            // Session image screen, addressed by session and image id
            composable(
                route = SessionUriBuilder.buildSessionUri(
                    "sessionId" to "{sessionId}",
                    "imageId" to "{imageId}"
                ),
                arguments = listOf(
                    navArgument("sessionId") { type = NavType.StringType },
                ),
                enterTransition = SessionImageEnterTransition.instance,
                popEnterTransition = SessionImagePopEnterTransition.instance,
                popExitTransition = SessionImagePopExitTransition.instance
            ) { entry ->
                GenerationProgressComposable(
                    generationViewModel = viewModel,
                    onResult = onProgressChanged,
                    onDismiss = onClose,
                    onGenerated = onGenerated,
                    editorViewModel = editorViewModel,
                    navController = navController,
                )(this, entry)
            }

            // Image editor; opens the inpaint, background and stickers screens
            composable(
                route = "image_editor",
            ) {
                // Gets all three sub-screen contracts because it hands requests to the inpaint and
                // stickers contracts and takes responses from all three; the routes below read the
                // same instances.
                ImageEditorScreen(
                    editorViewModel = editorViewModel,
                    onProgressChanged = onProgressChanged,
                    inpaintViewModel = inpaintViewModel,
                    backgroundViewModel = backgroundViewModel,
                    stickersViewModel = stickersViewModel,
                    navController = navController
                )
            }

            // InPaint (Inpainting) sub-screen
            composable(
                route = "image_inpaint",
            ) {
                // Also gets the generation view model, which InpaintScreen wraps to reach a
                // pending generation response; onClose becomes its feedback action.
                InpaintScreen(
                    generationViewModel = viewModel,
                    inpaintViewModel = inpaintViewModel,
                    onProgressChanged = onProgressChanged,
                    onGenerated = onGenerated,
                    onBack = onClose
                )
            }

            // Background editing sub-screen
            composable(
                route = "image_background",
            ) {
                // Reads the request placed on backgroundViewModel; composing this route without
                // one makes BackgroundScreen throw.
                BackgroundScreen(
                    backgroundViewModel = backgroundViewModel,
                    onProgressChanged = onProgressChanged
                )
            }

            // Stickers editor sub-screen
            composable(
                route = "image_stickers",
            ) {
                // Uses the same stickersViewModel that the editor screen fills through
                // StickersRequestHandler before it navigates to image_stickers.
                StickersRouteContent(
                    stateHolder = stickersViewModel,
                    onResult = onProgressChanged
                )
            }
        }
    }
}
