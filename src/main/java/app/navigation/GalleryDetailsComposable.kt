/*
 * Navigation destination that shows the gallery landing route. Picking an image stores its request
 * on the shared GalleryDetails object and opens "gallery_details", and nav bar taps go to the
 * injected navigator.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.nav.primary.NavBarTabNavigatorRef
import composables.GalleryLandingRoute
import gallery.details.GalleryDetails

class GalleryDetailsComposable(
  private val onNavigate: NavBarTabNavigatorRef,
  private val viewModel: GalleryDetails,
  private val controller: NavHostController,
) {

  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    GalleryLandingRoute(
      navigateToImage = { request ->
        viewModel.setRequest(request)
        controller.navigate("gallery_details")
      },
      navigateToNavBarItem = onNavigate,
    )
  }
}
