/*
 * Wraps the controller as a callback that takes a session id and a bookmark id and forwards both
 * to the imported image-editor navigation extension.
 */
package app.nav.primary

import androidx.navigation.NavHostController
import app.imageeditor.nav.navigateToImageEditor as navigateToImageSession

class ImageSessionNavigator(private val controller: NavHostController) : (String, String) -> Unit {
    override fun invoke(sessionId: String, bookmarkId: String) {
        controller.navigateToImageSession(sessionId, bookmarkId)
    }
}
