/*
 * Stores an inpaint request on the contract, then navigates to image_inpaint.
 */
package app.imageeditor.nav

import androidx.navigation.NavHostController
import inpaint.InPaintUseCase

// Inpaint request handler
class InpaintRequestHandler(
    private val viewModel: InPaintUseCase,
    private val navController: NavHostController
) : (InPaintRequestType) -> Unit {
    override fun invoke(request: InPaintRequestType) {
        // This must come before navigation, because InpaintScreen reads the request with
        // requireNotNull when first composed.
        viewModel.setRequest(request)
        navController.navigate("image_inpaint")
    }
}
