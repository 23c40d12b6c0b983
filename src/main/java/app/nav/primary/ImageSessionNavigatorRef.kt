/*
 * Wraps the controller's navigateToImageSession call as a (String, String) function value, so the
 * graph can hand it out as a plain callback.
 */
package app.nav.primary

import androidx.navigation.NavHostController
import app.imageeditor.nav.navigateToImageEditor as navigateToImageSession

/**
 * Opens an image session on the given controller.
 */
internal class ImageSessionNavigatorRef(
    private val controller: NavHostController,
) : (String, String) -> Unit {
    override fun invoke(
        imageSource: String,
        origin: String,
    ) {
        controller.navigateToImageSession(imageSource, origin)
    }
}
