/*
 * Stores a stickers request on the contract, then navigates to image_stickers.
 */
package app.imageeditor.nav

import androidx.navigation.NavHostController
import features.stickers.StickersUseCase

// Stickers request handler
class StickersRequestHandler(
    private val viewModel: StickersUseCase,
    private val navController: NavHostController
) : (StickersRequestType) -> Unit {
    override fun invoke(request: StickersRequestType) {
        // The order matters, because StickersRouteContent reads the request with requireNotNull on
        // first composition.
        viewModel.setRequest(request)
        navController.navigate("image_stickers")
    }
}
