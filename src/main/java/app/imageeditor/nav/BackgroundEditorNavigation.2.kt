package app.imageeditor.nav

import androidx.navigation.NavController
import app.backgroundeditor.BackgroundEditorContract

// Stores the background request and opens the background editor
internal class BackgroundEditorNavigation(
    private val editorViewModel: BackgroundEditorContract,
    private val navController: NavController
) : (BackgroundRequestType) -> Unit {
    /**
     * The request must be set before navigating, because BackgroundScreen requires it on first
     * composition.
     */
    override fun invoke(request: BackgroundRequestType) {
        editorViewModel.setRequest(request)
        navController.navigate("image_background")
    }
}
