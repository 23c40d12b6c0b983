/*
 * Wraps the Explore screen's paged images, wallet flow and navigation-bar state in one remembered
 * holder. Image clicks pass through it and open an image only once that index has reported its
 * picture loaded, with the ratio taken from the image's text-to-image parameters.
 */
package composables

import ai.GenerationParameters
import ai.PromptImage2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import gallery.details.GalleryDetails
import image.generation.model.aspectRatioValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import navigation.NavBarTabItem
import navigation.PrimaryNavigationState
import wallet.model.WalletIndicatorState

/** State of the Explore tab's screen: the featured images, the wallet, the bar, and what a click does. */
internal class LandingUiState(
    val images: LazyPagingItems<PromptImage2>,
    val balance: StateFlow<WalletIndicatorState>,
    val navBarState: State<PrimaryNavigationState>,
    private val onOpenImageRequested: (PromptImage2, Float) -> Unit,
    val openImage: (GalleryDetails.GalleryDetailsRequest) -> Unit,
    private val navigateToNavBarItem: (NavBarTabItem, Boolean) -> Unit,
) {
    /** Indices whose picture has arrived; only those open on a click. */
    private val loaded = mutableStateMapOf<Int, Boolean>()

    fun onNavigateToNavBarItem(item: NavBarTabItem, eventLogged: Boolean) = navigateToNavBarItem(item, eventLogged)

    fun onImageLoaded(index: Int) {
        loaded[index] = true
    }

    /** Width / height of the image's generation ratio; square for images made from an image. */
    fun aspectRatio(index: Int): Float =
        (images.peek(index)?.parameters as? GenerationParameters.TextToImageParameters)?.ratio?.aspectRatioValue() ?: 1f

    fun onImageClick(index: Int) {
        // peek reads the item without triggering a page load, and an index with no item yet ends
        // the click.
        val image = images.peek(index) ?: return
        // A click before onImageLoaded has run for this index is ignored.
        if (loaded[index] == true) onOpenImageRequested(image, aspectRatio(index))
    }
}

@Composable
internal fun rememberLandingUiState(
    images: Flow<PagingData<PromptImage2>>,
    balance: StateFlow<WalletIndicatorState>,
    navBarState: StateFlow<PrimaryNavigationState>,
    onOpenImageRequested: (PromptImage2, Float) -> Unit,
    openImage: (GalleryDetails.GalleryDetailsRequest) -> Unit,
    navigateToNavBarItem: (NavBarTabItem, Boolean) -> Unit,
): LandingUiState {
    // Compose remembers both collected values, so their instances stay the same across
    // recompositions and the holder below is not rebuilt.
    val items = images.collectAsLazyPagingItems()
    val bar = navBarState.collectAsStateWithLifecycle()
    // The holder is keyed on the paging items, the balance flow and the bar state only. Callback
    // lambdas passed later are not picked up, and a new holder starts with an empty loaded map.
    return remember(items, balance, bar) {
        LandingUiState(items, balance, bar, onOpenImageRequested, openImage, navigateToNavBarItem)
    }
}
