/*
 * Navigates to the session image route for the given ids, first popping the back stack through
 * generation.
 */
package app.imageeditor.nav

import androidx.navigation.NavController
import core.data.SessionUriBuilder

fun NavController.navigateToImageEditor(sessionId: String, imageId: String) {
    navigate(
        SessionUriBuilder.buildSessionUri("sessionId" to sessionId, "imageId" to imageId),
        GenerationNavOptions
    )
}
