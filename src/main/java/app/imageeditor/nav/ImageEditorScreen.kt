/*
 * Composes the image editor with its request and with any responses that the inpaint, background
 * and stickers screens left behind, and gives it callbacks that open those screens or exit.
 * Opening a sub-screen stores a request on its contract before navigating. After returning, that
 * sub-screen's response is taken here when this screen is composed again.
 */
package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.imageeditor.ImageEditorRequestUseCase
import features.stickers.StickersUseCase
import inpaint.InPaintUseCase
import app.backgroundeditor.BackgroundEditorContract
import image.editor.ui.ImageEditorScreen as ImageEditorWithViewModel

@Composable
fun AnimatedContentScope.ImageEditorScreen(
    editorViewModel: ImageEditorRequestUseCase,
    onProgressChanged: (Boolean) -> Unit,
    inpaintViewModel: InPaintUseCase,
    backgroundViewModel: BackgroundEditorContract,
    stickersViewModel: StickersUseCase,
    navController: NavHostController
) {
    // The keyless remember reads the request once while this call stays in composition, and a
    // missing request throws.
    val request = remember { requireNotNull(editorViewModel.request.get()) }
    // getAndSet(null) takes the response and empties the slot, so each response is delivered only
    // once; remember keeps the taken value across recompositions instead of reading the now-empty
    // slot again.
    val inpaintResponse = remember { inpaintViewModel.response.getAndSet(null) }
    val backgroundResponse = remember { backgroundViewModel.response.getAndSet(null) }
    val stickersResponse = remember { stickersViewModel.response.getAndSet(null) }
    ImageEditorWithViewModel(
        request = request,
        inPaintResponse = inpaintResponse,
        backgroundEditorResponse = backgroundResponse,
        stickersResponse = stickersResponse,
        exitWithResponse = remember(editorViewModel, onProgressChanged) {
            EditorResponseHandler(
                editorViewModel,
                onProgressChanged
            )
        },
        navigateUp = onProgressChanged,
        navigateToBackgroundEditor = BackgroundEditorNavigation(backgroundViewModel, navController),
        navigateToStickers = StickersRequestHandler(
            stickersViewModel,
            navController
        ),
        navigateToInPaint = InpaintRequestHandler(
            inpaintViewModel,
            navController
        ),
        clearRequest = remember(editorViewModel) { ClearEditorRequestRef(editorViewModel) }
    )
}
