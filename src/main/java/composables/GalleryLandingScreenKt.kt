/*
 * Lays out the gallery landing screen: a top bar with a wallet indicator, a staggered grid of
 * remotely loaded images and a bottom navigation bar. A centered loading indicator is drawn over
 * them while the image list reports loading. GalleryLandingRoute takes images, wallet state,
 * nav-bar state and callbacks from a Hilt-provided view model and bundles them through
 * rememberLandingUiState into one LandingUiState that every child composable reads. Crop
 * navigation events from the view model are collected in a launched effect and become either a
 * toast or an image opening through that state, while wallet events go straight to the wallet
 * indicator.
 */
package composables

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.nav.primary.NavigationBar
import app.colorpicker.TopBar
import app.ui.components.LoadingIndicator
import app.ui.compose.isLoading
import coil.annotation.ExperimentalCoilApi
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition
import gallery.details.GalleryDetails
import kotlinx.coroutines.flow.Flow
import navigation.NavBarTabItem
import navigation2.CropNavigationEvent
import net.solbeno.glaad.R
import wallet.components.WalletIndicator
import wallet.components.rememberWalletIndicatorState
import wallet.model.WalletIndicatorEffect as WalletEvent

@Composable
internal fun GalleryLandingContent(state: LandingUiState, cropEvents: Flow<CropNavigationEvent>, walletEvents: Flow<WalletEvent>) {
    // The Box lets ProgressOverlay sit on top of the whole column, centered over the screen rather
    // than inside one section.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            BottomNavScaffold(state, walletEvents)
            // weight(1f) gives the grid all the height left after the top bar and navigation bar,
            // so the navigation bar stays at the bottom however many images there are.
            ImageGrid(Modifier.weight(1f), state)
            NavigationBar(
                state = state.navBarState.value,
                navigateToItem = state::onNavigateToNavBarItem,
            )
        }
        ProgressOverlay(state)
    }
    // Kept outside the Box because it draws nothing and only collects events.
    LaunchedViewEffects(state, cropEvents)
}

@Composable
fun GalleryLandingRoute(viewModel: GalleryLandingViewModel = hiltViewModel(),
    navigateToImage: (GalleryDetails.GalleryDetailsRequest) -> Unit,
    navigateToNavBarItem: (NavBarTabItem, Boolean) -> Unit) {
    GalleryLandingContent(
        rememberLandingUiState(
            viewModel.images,
            viewModel.wallet.uiState,
            viewModel.navBar.state,
            viewModel::onOpenImageRequested,
            navigateToImage,
            navigateToNavBarItem,
        ),
        viewModel.viewEffects,
        viewModel.wallet.events,
    )
    // SideEffect runs after every successful recomposition, so onScreenShown can be called many
    // times, not once per visit.
    // SideEffect { viewModel.onScreenShown() }: stays out, the app's EventName has no screen-shown event to log.
}

@Composable
private fun ImageGrid(modifier: Modifier = Modifier, state: LandingUiState) {
    // Adaptive(158.dp) fits as many columns as can each be at least 158dp wide. For example, a
    // 360dp screen minus 32dp of horizontal padding leaves 328dp, and (328 + 12) / (158 + 12)
    // gives 2 columns.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Adaptive(158.dp),
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        verticalItemSpacing = 12.dp,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The count covers every slot in state.images, including entries not loaded yet, which
        // ImageItem skips.
        items(state.images.itemCount) { index ->
            ImageItem(state, index)
        }
    }
}

@Composable
private fun LaunchedViewEffects(state: LandingUiState, events: Flow<CropNavigationEvent>) {
    val context = LocalContext.current
    // Keyed on state, so collection restarts when a different LandingUiState instance arrives and
    // stops when this leaves composition.
    LaunchedEffect(state) {
        events.collect { event ->
            when (event) {
                is CropNavigationEvent.ShowGenericError ->
                    Toast.makeText(context, R.string.generic_error_message, Toast.LENGTH_LONG).show()
                is CropNavigationEvent.NavigateToImage -> state.openImage(event.request)
            }
        }
    }
}

@Composable
private fun BoxScope.ProgressOverlay(state: LandingUiState) {
    // Drawn only while the image list itself reports loading, independent of individual image
    // downloads.
    if (state.images.isLoading) {
        LoadingIndicator(Modifier.align(Alignment.Center))
    }
}

@Composable
private fun BottomNavScaffold(state: LandingUiState, walletEvents: Flow<WalletEvent>) {
    // The third argument is a shared do-nothing action, and the trailing lambda is the slot that
    // holds the wallet indicator.
    TopBar(
        null, false,
        UnitActionHolder.Instance,
        {
            WalletIndicator(stateHolder = rememberWalletIndicatorState(state.balance), viewEffects = walletEvents)
        },
    )
}

@Composable
@OptIn(ExperimentalCoilApi::class)
private fun ImageItem(state: LandingUiState, index: Int) {
    // Items that are not loaded yet are not drawn
    val image = state.images[index] ?: return
    // The success listener tells state which index finished loading. The per-index aspect ratio
    // gives items different heights in the staggered grid, and Crop fills that box before the
    // rounded clip.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(image.imageUrl)
            .transitionFactory(CrossfadeTransition.Factory(400))
            .listener(onSuccess = { _, _ -> state.onImageLoaded(index) })
            .build(),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(state.aspectRatio(index))
            .clip(RoundedCornerShape(8.dp))
            .clickable { state.onImageClick(index) },
        alignment = Alignment.Center,
        contentScale = ContentScale.Crop,
    )
}
