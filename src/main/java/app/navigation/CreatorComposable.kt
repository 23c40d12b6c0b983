/*
 * Navigation destination that shows gallery details for the request held by the shared
 * GalleryDetails object. Choosing to create stores the params in SessionViewModel and then
 * navigates to the "creator" route. Closing the screen passes its Boolean to onResult.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.viewmodel.SessionViewModel
import gallery.details.GalleryDetails
import gallery.details.ui.GalleryDetailsScreen

class CreatorComposable(
  private val viewModel: GalleryDetails,
  private val onResult: (Boolean) -> Unit,
  private val creatorViewModel: SessionViewModel,
  private val controller: NavHostController,
) {

  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    GalleryDetailsScreen(
      request = requireNotNull(viewModel.request.get()),
      navigateToCreator = { params ->
        creatorViewModel.setRequest(params)
        controller.navigate("creator")
      },
      navigateUp = onResult,
    )
  }
}
