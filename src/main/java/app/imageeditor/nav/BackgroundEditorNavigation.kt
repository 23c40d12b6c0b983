/*
 * Stores a background-editor request on the shared contract, then navigates to the
 * "image_background" route, so the request is already set when that destination opens.
 */
package app.imageeditor.nav

import androidx.navigation.NavHostController
import app.backgroundeditor.BackgroundEditorContract

class BackgroundEditorNavigation(
    private val editorViewModel: BackgroundEditorContract,
    private val navController: NavHostController,
) : (BackgroundEditorContract.BackgroundEditorRequest) -> Unit {
    override fun invoke(request: BackgroundEditorContract.BackgroundEditorRequest) {
        editorViewModel.setRequest(request)
        navController.navigate("image_background")
    }
}
