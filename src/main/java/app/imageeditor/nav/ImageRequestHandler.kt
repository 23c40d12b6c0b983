package app.imageeditor.nav

import androidx.navigation.NavHostController
import app.draw.SubmitDrawUseCase
import app.draw.SubmitDrawUseCase.DrawRequest

/**
 * Submits the draw request and navigates to the image draw screen.
 */
class ImageRequestHandler(private val presenter: SubmitDrawUseCase, private val navController: NavHostController): (DrawRequest) -> Unit {
    override fun invoke(request: DrawRequest) {
        // Submitted before navigating, so the request is handed over before image_draw is entered.
        presenter.setRequest(request)
        navController.navigate("image_draw")
    }
}
