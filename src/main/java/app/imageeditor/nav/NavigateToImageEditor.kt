/*
 * Sets the editor request on ImageEditorRequestUseCase, then navigates to the "image_editor"
 * route, so the request is in place before the destination opens.
 */
package app.imageeditor.nav

import androidx.navigation.NavHostController
import app.imageeditor.ImageEditorRequestUseCase

class NavigateToImageEditor(
    private val editorViewModel: ImageEditorRequestUseCase,
    private val navController: NavHostController,
) : (ImageEditorRequestUseCase.ImageEditorRequest) -> Unit {
    override fun invoke(request: ImageEditorRequestUseCase.ImageEditorRequest) {
        editorViewModel.setRequest(request)
        navController.navigate("image_editor")
    }
}
